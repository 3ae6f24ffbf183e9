// Stand-in for Timber's Tree (com.jakewharton.timber, an AAR whose Tree is abstract and so cannot
// be the plain tree app.logging.LogTreeRegistry creates): a logging tree that can be planted.
package app.logging;

public class LogTree {
}
