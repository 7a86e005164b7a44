// Stand-in for Realm Kotlin: RealmQuery.find(block), running a query and handing its results to a block.
package oj

public object c_2 {
    public fun <T, R> a(query: b_2<T>, block: (d_2<T>) -> R): R = block(query.find())
}
