// Stand-in for Realm Kotlin: io.realm.kotlin.internal.ObjectIdImpl, a new ObjectId.
package dj

import org.mongodb.kbson.BsonObjectId

public class u0_2 {
    private val id: BsonObjectId = BsonObjectId()

    public fun toByteArray(): ByteArray = id.toByteArray()

    override fun equals(other: Any?): Boolean = other is u0_2 && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = id.toHexString()
}
