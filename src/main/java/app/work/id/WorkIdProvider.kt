/*
 * Contract for supplying a work identifier as a UUID from a suspending call.
 */
package app.work.id

import java.util.UUID

interface WorkIdProvider {
    suspend fun getId(): UUID
}
