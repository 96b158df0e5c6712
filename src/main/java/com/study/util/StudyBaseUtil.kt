/*
 * Provides one lazily created shared instance, using double-checked locking.
 */
package com.study.util

class StudyBaseUtil {

    companion object {

        @Volatile
        private var instance: StudyBaseUtil? = null

        @JvmStatic
        fun getInstance(): StudyBaseUtil {

            return instance ?: synchronized(this) {
                // The second check stops two threads that both saw null from creating separate
                // instances.
                instance ?: StudyBaseUtil().also { instance = it }
            }
        }

    }

}
