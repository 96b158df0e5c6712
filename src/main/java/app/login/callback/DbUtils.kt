/*
 * Groups static helpers for back-press registration, range messages, column lookup by name, Kotlin
 * class conversion and packing values into a one-Long duration form, plus a sharing strategy that
 * always emits START. The column helpers build on each other: getColumnIndexOrThrow calls
 * findColumnIndex, which tries indexOfColumn with the plain name and then the backtick-quoted name
 * before any fallback scan. The duration helpers store nanoseconds shifted left one bit with a
 * clear low bit, and milliseconds shifted left with the low bit set.
 */
package app.login.callback

import android.os.Build

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.w_2

import com.login.activity.LibLoginResultStateLoginUserDetails

import java.util.ArrayList

import kotlin.collections.t_2
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.r0_2
import kotlinx.coroutines.flow.t0_2

class DbUtils(@JvmField val kind: Int) : r0_2 {

    companion object {
        @JvmStatic
        fun addBackPressedCallback(
            onBackPressedDispatcher: OnBackPressedDispatcher,
            lifecycleOwner: LibLoginResultStateLoginUserDetails?,
            onBackPressedCallback: L5.l_2,
            i: Int
        ) {
            // When bit 0 of i is set, the supplied lifecycle owner is dropped and the callback is
            // registered through b instead of a.
            val instance = if ((i and 1) != 0) {
                null
            } else {
                lifecycleOwner
            }
            val callback = w_2(onBackPressedCallback)
            if (instance != null) {
                onBackPressedDispatcher.a(instance, callback)
            } else {
                onBackPressedDispatcher.b(callback)
            }
        }

        @JvmStatic
        fun emptyRangeMessage(from: Number, until: Number): String {
            // The range is written half-open; for example, from 5 until 5 gives "Random range is
            // empty: [5, 5)."
            return "Random range is empty: [" + from + ", " + until + ")."
        }

        @JvmStatic
        fun findColumnIndex(stmt: s0.c_2, name: String): Int {
            var columnIndex: Int = indexOfColumn(stmt, name)
            if (columnIndex >= 0) {
                return columnIndex
            }
            // The retry matches a statement whose column is literally named `name` when the caller
            // passed the bare name.
            columnIndex = indexOfColumn(stmt, "`" + name + "`")
            if (columnIndex >= 0) {
                return columnIndex
            }
            // Only on SDK 25 and below, and only for a non-empty name, columns are also checked
            // against ".name" and, if they start with a backtick, against ".name`". A candidate
            // must be at least two characters longer than name; for example, name id allows t.id,
            // which has length 4.
            if (Build.VERSION.SDK_INT <= 25 && name.length != 0) {
                val columnCount: Int = stmt.getColumnCount()
                val prefix: String = "." + name
                val suffix = "." + name + "`"
                var index = 0
                while (index < columnCount) {
                    val columnName: String = stmt.getColumnName(index)
                    val length: Int = columnName.length
                    if (length >= name.length + 2 && (kotlin.text.q_2.z(
                            columnName,
                            prefix,
                            false
                        ) || (columnName[0] == '`' && kotlin.text.q_2.z(
                            columnName,
                            suffix,
                            false
                        )))
                    ) {
                        return index
                    }
                    index++
                }
            }
            // -1 means no pass found the column; getColumnIndexOrThrow treats any negative value
            // as missing.
            return -1
        }

        @JvmStatic
        fun getColumnIndexOrThrow(stmt: s0.c_2, name: String): Int {
            val columnIndex: Int = findColumnIndex(stmt, name)
            if (columnIndex >= 0) {
                return columnIndex
            }
            // Before throwing, every column name is gathered so the message lists what the
            // statement does offer.
            val columnCount: Int = stmt.getColumnCount()
            val columnNames = ArrayList<String>(columnCount)
            var i = 0
            while (i < columnCount) {
                columnNames.add(stmt.getColumnName(i))
                i++
            }
            val columnNamesString: String = t_2.s(columnNames, null, null, null, null, 63)
            throw IllegalArgumentException("Column '" + name + "' does not exist. Available columns: [" + columnNamesString + "]")
        }

        @JvmStatic
        fun indexOfColumn(stmt: s0.c_2, name: String): Int {
            if (stmt is androidx.room.util.d_2) {
                throw NullPointerException()
            }
            val count: Int = stmt.getColumnCount()
            var index = 0
            while (index < count) {
                // The comparison is exact and case-sensitive, and the first matching index wins
                // when names repeat.
                if (name == stmt.getColumnName(index)) {
                    return index
                }
                index++
            }
            return -1
        }

        @JvmStatic
        fun encodeMillis(value: Long): Long {
            kotlin.time.a_2.c
            kotlin.time.b_2.a
            // Setting the low bit marks a millisecond value; for example, 5 becomes 11.
            return (value shl 1) + 1L
        }

        @JvmStatic
        fun getJavaClass(kClass: kotlin.reflect.c_2<*>): Class<*> {
            return (kClass as kotlin.jvm.internal.b_2).c()
        }

        @JvmStatic
        fun getJavaObjectType(kClass: kotlin.reflect.c_2<*>): Class<*> {
            val clazz: Class<*> = (kClass as kotlin.jvm.internal.b_2).c()
            // Non-primitive classes are returned unchanged. Primitive ones are mapped by name to
            // their boxed type; for example, int gives Integer.
            if (!clazz.isPrimitive) {
                return clazz
            }
            when (clazz.name) {
                "double" -> return java.lang.Double::class.javaObjectType
                "int" -> return java.lang.Integer::class.javaObjectType
                "byte" -> return java.lang.Byte::class.javaObjectType
                "char" -> return java.lang.Character::class.javaObjectType
                "long" -> return java.lang.Long::class.javaObjectType
                "void" -> return java.lang.Void::class.javaObjectType
                "boolean" -> return java.lang.Boolean::class.javaObjectType
                "float" -> return java.lang.Float::class.javaObjectType
                "short" -> return java.lang.Short::class.javaObjectType
            }
            return clazz
        }

        @JvmStatic
        fun toDuration(value: Int, unit: DurationUnit): Long {
            // Units no larger than SECONDS take the nanosecond form without a range check, because
            // an Int count of seconds, about 2.1e18 ns at most, still fits in a Long after the
            // one-bit shift. Larger units go through toDurationLong.
            if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
                val duration = kotlin.reflect.o_2.g(value.toLong(), unit, DurationUnit.NANOSECONDS) shl 1
                kotlin.time.a_2.c
                kotlin.time.b_2.a
                return duration
            } else {
                return toDurationLong(value.toLong(), unit)
            }
        }

        @JvmStatic
        fun toDurationLong(value: Long, unit: DurationUnit): Long {
            val nanosUnit = DurationUnit.NANOSECONDS
            val maxNanos: Long = kotlin.reflect.o_2.g(4611686018426999999L, nanosUnit, unit)
            // Values within plus or minus maxNanos are shifted into the nanosecond form with a
            // clear low bit. Anything outside that bound falls back to whole milliseconds.
            if (-maxNanos <= value && value <= maxNanos) {
                val duration = kotlin.reflect.o_2.g(value, unit, nanosUnit) shl 1
                kotlin.time.a_2.c
                kotlin.time.b_2.a
                return duration
            } else {
                val millisUnit = DurationUnit.MILLISECONDS
                // TimeUnit.convert saturates at Long.MIN_VALUE or Long.MAX_VALUE on overflow. Its
                // result passes through P5.h_2.z before encodeMillis adds the millisecond flag.
                return encodeMillis(P5.h_2.z(millisUnit.toTimeUnit().convert(value, unit.toTimeUnit())))
            }
        }
    }

    override fun a(state: t0_2): kotlinx.coroutines.flow.c_2 {
        // The state argument is never read, so every subscriber gets a flow holding START.
        val command = SharingCommand.START
        return kotlinx.coroutines.flow.p_2(command)
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 7 has a custom name; other kinds fall back to the default Object string.
            7 -> "SharingStarted.Eagerly"
            else -> super.toString()
        }
    }
}
