/*
 * Supplier that chooses what to build by the kind code fixed at construction. Kinds 0 to 3 cast
 * the payload to DataHolder and ask it for an encoder, passing a json or proto encoding name and a
 * converter kind. Any other kind treats the payload as a class name, loads it reflectively and
 * instantiates it as a ComponentRegistrar. Nothing is cached here, so each get call repeats the
 * work.
 */
package app.core;

import android.util.Log;

import app.obd.ui.DataHolder;

import components.ComponentException;
import components.ComponentRegistrar;

import java.lang.reflect.InvocationTargetException;

import encoding.EncodingName;

public final class SwitchingProvider implements inject.Supplier {
    /**
     * The expected type depends on kind: a DataHolder for 0 to 3, a class-name String otherwise. A
     * mismatch fails with ClassCastException inside get.
     */
    public final Object payload;
    public final int kind;

    public SwitchingProvider(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                DataHolder payload = (DataHolder) this.payload;
                // Kinds 0 and 2 both use json, and kinds 1 and 3 both use proto. Kinds 0 and 1
                // pass a shared ConverterKind constant, while kinds 2 and 3 build a new
                // ConverterKind(3) or ConverterKind(2).
                return payload.newEncoder(new EncodingName("json"), ConverterKind.KIND_THREE);
            }
            case 1: {
                DataHolder payload = (DataHolder) this.payload;
                return payload.newEncoder(new EncodingName("proto"), ConverterKind.KIND_TWO);
            }
            case 2: {
                DataHolder payload = (DataHolder) this.payload;
                return payload.newEncoder(new EncodingName("json"), new ConverterKind(3));
            }
            case 3: {
                DataHolder payload = (DataHolder) this.payload;
                return payload.newEncoder(new EncodingName("proto"), new ConverterKind(2));
            }
            default: {
                String payload = (String) this.payload;
                ComponentRegistrar registrar = null;
                try {
                    Class<ComponentRegistrar> registrarClass = ComponentRegistrar.class;
                    // Class.forName(String) initializes the class it loads, so that class's static
                    // initializers run here.
                    Class<?> cls = Class.forName(payload);
                    // A class that loads but is not a ComponentRegistrar ends in
                    // ComponentException instead of being instantiated.
                    if (!registrarClass.isAssignableFrom(cls)) {
                        throw new ComponentException("Class " + payload
                                + " is not an instance of com.google.firebase.components.ComponentRegistrar");
                    }
                    // getDeclaredConstructor also finds a non-public no-argument constructor, but
                    // newInstance then throws IllegalAccessException unless it is accessible. An
                    // exception inside the constructor arrives as InvocationTargetException.
                    registrar = (ComponentRegistrar) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (ClassNotFoundException e) {
                    // A missing class only logs a warning, and get then returns null, so callers
                    // must handle a null registrar.
                    Log.w("ComponentDiscovery", "Class " + payload + " is not an found.");
                } catch (IllegalAccessException e) {
                    // Each of the other reflective failures is wrapped in ComponentException with
                    // the class name in its message.
                    throw new ComponentException(Templates.MessageFormatter.format("Could not instantiate ", payload, "."), e);
                } catch (InstantiationException e) {
                    throw new ComponentException(Templates.MessageFormatter.format("Could not instantiate ", payload, "."), e);
                } catch (NoSuchMethodException e) {
                    throw new ComponentException(Templates.MessageFormatter.concat("Could not instantiate ", payload), e);
                } catch (InvocationTargetException e) {
                    throw new ComponentException(Templates.MessageFormatter.concat("Could not instantiate ", payload), e);
                }
                return registrar;
            }
        }
    }
}
