// Stand-in for the Firebase encoders EncoderConfig: a registry of object encoders by class.
package config;

import encoders.ObjectEncoder;

public interface EncoderConfig {
    EncoderConfig registerEncoder(Class type, ObjectEncoder encoder);
}
