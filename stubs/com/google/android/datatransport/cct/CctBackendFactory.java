// Stand-in for the datatransport CCT backend factory class, named only as a type and class
// literal by the backend lookup in app.dispatch.TypedHolder.
package com.google.android.datatransport.cct;

public class CctBackendFactory {
}
