// Stand-in for Realm Kotlin: io.realm.kotlin.UpdatePolicy is the tree's own aj.m_2.
package io.realm.kotlin

public typealias UpdatePolicy = aj.m_2
