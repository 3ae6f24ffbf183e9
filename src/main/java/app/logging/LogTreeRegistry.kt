/*
 * Keeps a process-wide list of trees next to a fixed root tree. `plant` checks its arguments,
 * appends them while holding the list's lock, and then publishes a volatile array copy for
 * readers.
 */
package app.logging

/**
 * Global registry of logging trees.
 */
abstract class LogTreeRegistry {

    companion object {
        @JvmField
        val rootTree = LogTree()

        init {
            ThreadLocal<Any?>()
        }

        @JvmField
        val trees = ArrayList<LogTree>()

        @Volatile
        @JvmField
        var treeArray: Array<LogTree> = emptyArray()

        /** Adds one or more trees to the registry. */
        @JvmStatic
        fun plant(vararg newTrees: LogTree) {
            val root = rootTree
            for (tree in newTrees) {
                require(tree != null) { "trees contained null" }
                require(tree !== root) { "Cannot plant Timber into itself." }
            }
            synchronized(trees) {
                trees += newTrees
                // The array is rebuilt inside the lock, so anyone reading `treeArray` gets a
                // complete snapshot without taking the lock.
                treeArray = trees.toTypedArray()
            }
        }
    }
}
