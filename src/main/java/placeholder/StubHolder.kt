/*
 * Declares StubHolder with a nested Stub whose describe call always throws NullPointerException.
 */
package placeholder

class StubHolder {
    class Stub {
        fun describe(): String {
            throw NullPointerException()
        }
    }
}
