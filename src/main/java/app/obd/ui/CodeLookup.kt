/*
 * Holds a fixed map from PID number to data length in bytes, built once when the object is first
 * used, and answers lookups against it.
 */
package app.obd.ui

internal object CodeLookup {
    // Data length in bytes for each known PID.
    val table: Map<Int, Int> = buildMap(8) {
        put(1, 4)
        put(2, 2)
        put(3, 2)
        for (pid in 4 until 12) {
            put(pid, 1)
        }
        put(12, 2)
        put(13, 1)
        put(14, 1)
        put(15, 1)
        put(16, 2)
        put(17, 1)
        put(18, 1)
        put(19, 1)
        for (pid in 20 until 28) {
            put(pid, 2)
        }
        put(28, 1)
        put(29, 1)
        put(30, 1)
        put(31, 2)
        put(33, 2)
        put(34, 2)
        put(35, 2)
        for (pid in 36 until 44) {
            put(pid, 4)
        }
        for (pid in 44 until 49) {
            put(pid, 1)
        }
        put(49, 2)
        put(50, 2)
        put(51, 1)
        for (pid in 52 until 60) {
            put(pid, 4)
        }
        for (pid in 60 until 64) {
            put(pid, 2)
        }
        put(65, 4)
        put(66, 2)
        put(67, 2)
        put(68, 2)
        put(69, 1)
        put(70, 1)
        for (pid in 71 until 77) {
            put(pid, 1)
        }
        put(77, 2)
        put(78, 2)
        put(81, 1)
        put(82, 1)
        put(83, 2)
        put(84, 2)
        for (pid in 85 until 90) {
            put(pid, 2)
        }
        put(90, 1)
        put(91, 1)
        put(92, 1)
        put(93, 2)
        put(94, 2)
        put(95, 1)
        put(97, 1)
        put(98, 1)
        put(99, 2)
        put(101, 2)
        put(132, 1)
        put(141, 1)
        put(142, 1)
        put(162, 2)
        put(164, 4)
        put(165, 4)
        put(166, 4)
    }

    /**
     * Returns null for numbers with no entry, such as 32, 64, 79, 80 or 100, so callers must
     * handle a missing length. For example, getValue(5) is 1 and getValue(40) is 4.
     */
    @JvmStatic @JvmName("lengthOf")
    fun getValue(code: Int): Int? {
        return table[code]
    }
}
