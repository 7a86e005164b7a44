// Stand-in for Realm Kotlin: io.realm.kotlin.types.annotations.PrimaryKey.
package io.realm.kotlin.types.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
public annotation class PrimaryKey
