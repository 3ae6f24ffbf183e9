// Stand-in for the datatransport backend discovery service class, named only as a class literal
// (its manifest metadata lists the backends; there are none here).
package com.google.android.datatransport.runtime.backends;

public final class TransportBackendDiscovery {
}
