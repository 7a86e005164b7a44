// Stand-in for Realm Kotlin: evaluates Realm Query Language filters against the properties of objects held in memory.
package io.realm.kotlin.internal

import io.realm.kotlin.query.RealmResults
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Supports TRUEPREDICATE / FALSEPREDICATE, AND / OR / NOT, parentheses, comparisons
 * (==, !=, <, <=, >, >=) of a dotted property path (lists along the path match when any element
 * does; a leading ANY, SOME, ALL or NONE sets that explicitly) against $n arguments, literals or
 * set literals (`== ANY {...}`, `== NONE {...}`, `IN {...}`), and `@links.@count`.
 */
internal class QueryEvaluator(filter: String, private val args: Array<out Any?>, private val path: String) {
    private val tokens = tokenize(filter)
    private var position = 0
    private val root: (Any) -> Boolean = parseOr().also {
        // A trailing SORT, DISTINCT or LIMIT clause, which Realm accepts, leaves tokens unread and
        // fails this check.
        require(position == tokens.size) { "Invalid query: unexpected '${tokens[position]}' in '$filter'" }
    }

    fun matches(obj: Any): Boolean = root(obj)

    fun valuesOf(obj: Any, propertyPath: String): List<Any?> = resolve(obj, propertyPath)

    private fun peekUpper(): String? = tokens.getOrNull(position)?.uppercase()

    private fun next(): String = tokens.getOrNull(position++) ?: throw IllegalArgumentException("Invalid query: unexpected end")

    private fun expect(token: String) {
        val found = next()
        require(found == token) { "Invalid query: expected '$token' but found '$found'" }
    }

    private fun parseOr(): (Any) -> Boolean {
        var left = parseAnd()
        while (peekUpper() == "OR" || peekUpper() == "||") {
            next()
            val l = left
            val r = parseAnd()
            left = { l(it) || r(it) }
        }
        return left
    }

    private fun parseAnd(): (Any) -> Boolean {
        var left = parseUnary()
        while (peekUpper() == "AND" || peekUpper() == "&&") {
            next()
            val l = left
            val r = parseUnary()
            left = { l(it) && r(it) }
        }
        return left
    }

    private fun parseUnary(): (Any) -> Boolean {
        when (peekUpper()) {
            "NOT", "!" -> {
                next()
                val inner = parseUnary()
                return { !inner(it) }
            }
            "(" -> {
                next()
                val inner = parseOr()
                expect(")")
                return inner
            }
            "TRUEPREDICATE" -> {
                next()
                return { true }
            }
            "FALSEPREDICATE" -> {
                next()
                return { false }
            }
        }
        return parseComparison()
    }

    private fun parseComparison(): (Any) -> Boolean {
        var quantifier = "ANY"
        if (peekUpper() in setOf("ANY", "SOME", "ALL", "NONE")) {
            quantifier = next().uppercase().let { if (it == "SOME") "ANY" else it }
        }
        val propertyPath = next()
        var operator = next().uppercase()
        if (operator == "=") operator = "=="
        if (operator == "<>") operator = "!="
        var setQuantifier: String? = null
        if (operator == "IN") {
            operator = "=="
            setQuantifier = "ANY"
        } else if (peekUpper() in setOf("ANY", "SOME", "ALL", "NONE")) {
            setQuantifier = next().uppercase().let { if (it == "SOME") "ANY" else it }
        }
        val right: List<Any?> = if (tokens.getOrNull(position) == "{") {
            next()
            val values = ArrayList<Any?>()
            while (tokens.getOrNull(position) != "}") {
                values.add(literal(next()))
                if (tokens.getOrNull(position) == ",") next()
            }
            expect("}")
            if (setQuantifier == null) setQuantifier = "ANY"
            values
        } else {
            listOf(literal(next()))
        }
        val setMode = setQuantifier ?: "ANY"
        return { obj ->
            val values = resolve(obj, propertyPath)
            val test: (Any?) -> Boolean = { value ->
                when (setMode) {
                    "ALL" -> right.all { compare(value, operator, it) }
                    "NONE" -> right.none { compare(value, operator, it) }
                    else -> right.any { compare(value, operator, it) }
                }
            }
            when (quantifier) {
                "ALL" -> values.all(test)
                "NONE" -> values.none(test)
                else -> values.any(test)
            }
        }
    }

    private fun literal(token: String): Any? {
        if (token.startsWith("$")) return args[token.substring(1).toInt()]
        if (token.startsWith("\"") || token.startsWith("'")) return unquote(token)
        when (token.lowercase()) {
            "true" -> return true
            "false" -> return false
            "null", "nil" -> return null
        }
        // Only numbers are left. Realm also accepts typed literals such as oid(...) and dates,
        // which this stub rejects as unknown values.
        return token.toLongOrNull() ?: token.toDoubleOrNull()
            ?: throw IllegalArgumentException("Invalid query: unknown value '$token'")
    }

    /** Values reached from [obj] along [propertyPath]; lists on the way are flattened. */
    private fun resolve(obj: Any, propertyPath: String): List<Any?> {
        if (propertyPath == "@links.@count") {
            return listOf(linkCounts[obj] ?: 0L)
        }
        var current: List<Any?> = listOf(obj)
        for (name in propertyPath.split('.')) {
            current = current.flatMap { holder ->
                if (holder == null) {
                    listOf(null)
                } else {
                    when (val value = read(holder, name)) {
                        is Collection<*> -> if (name.startsWith("@")) listOf(value.size.toLong()) else value.toList()
                        else -> listOf(value)
                    }
                }
            }
        }
        return current
    }

    /**
     * How many stored objects link to each object, counted once for the query: a source counts once
     * for each object its properties hold. Backlinks (computed results) are no links.
     */
    private val linkCounts: Map<Any, Long> by lazy {
        val counts = IdentityHashMap<Any, Long>()
        for (source in InMemoryStore.allObjects(path)) {
            // A source counts once for each target, however many of its properties or list slots
            // hold that target, while Realm counts every link.
            val targets = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
            for (property in source::class.memberProperties) {
                if (property.returnType.classifier == RealmResults::class) continue
                when (val value = runCatching { property.isAccessible = true; property.getter.call(source) }.getOrNull()) {
                    is Collection<*> -> value.forEach { if (it != null) targets += it }
                    null -> Unit
                    else -> targets += value
                }
            }
            // A link from an object to itself adds nothing to its count here, while Realm counts
            // it.
            targets.remove(source)
            targets.forEach { counts[it] = (counts[it] ?: 0L) + 1 }
        }
        counts
    }

    private fun read(holder: Any, name: String): Any? {
        if (name == "@count" || name == "@size") return (holder as? Collection<*>)?.size?.toLong()
        holder::class.memberProperties.firstOrNull { it.name == name }?.let {
            it.isAccessible = true
            return it.getter.call(holder)
        }
        val capitalized = name.replaceFirstChar { it.uppercase() }
        val getter = holder.javaClass.methods.firstOrNull {
            it.parameterCount == 0 && (it.name == "get$capitalized" || it.name == "is$capitalized" || it.name == name)
        } ?: throw IllegalArgumentException("Invalid query: '${holder::class.simpleName}' has no property '$name'")
        return getter.invoke(holder)
    }

    @Suppress("UNCHECKED_CAST")
    private fun compare(left: Any?, operator: String, right: Any?): Boolean {
        val order: Int? = when {
            left == null || right == null -> if (left == null && right == null) 0 else null
            left is Number && right is Number ->
                if (left is Double || left is Float || right is Double || right is Float) {
                    left.toDouble().compareTo(right.toDouble())
                } else {
                    left.toLong().compareTo(right.toLong())
                }
            left is String && right is String ->
                if (operator.endsWith("[C]")) left.compareTo(right, ignoreCase = true) else left.compareTo(right)
            left::class == right::class && left is Comparable<*> -> (left as Comparable<Any>).compareTo(right)
            else -> if (left == right) 0 else null
        }
        // String operators such as BEGINSWITH, CONTAINS, LIKE and BETWEEN reach the else branch
        // and throw, and only once an object is tested, while Realm supports them.
        return when (operator.removeSuffix("[C]")) {
            "==" -> order == 0
            "!=" -> order != 0
            "<" -> order != null && order < 0
            "<=" -> order != null && order <= 0
            ">" -> order != null && order > 0
            ">=" -> order != null && order >= 0
            else -> throw IllegalArgumentException("Invalid query: unsupported operator '$operator'")
        }
    }

    private companion object {
        fun unquote(token: String): String {
            val body = token.substring(1, token.length - 1)
            val out = StringBuilder()
            var i = 0
            while (i < body.length) {
                val c = body[i]
                if (c == '\\' && i + 1 < body.length) {
                    out.append(body[i + 1])
                    i += 2
                } else {
                    out.append(c)
                    i++
                }
            }
            return out.toString()
        }

        fun tokenize(filter: String): List<String> {
            val tokens = ArrayList<String>()
            var i = 0
            while (i < filter.length) {
                val c = filter[i]
                when {
                    c.isWhitespace() -> i++
                    c == '"' || c == '\'' -> {
                        var j = i + 1
                        while (j < filter.length && filter[j] != c) j += if (filter[j] == '\\') 2 else 1
                        tokens.add(filter.substring(i, minOf(j + 1, filter.length)))
                        i = j + 1
                    }
                    c in "(){}," -> {
                        tokens.add(c.toString())
                        i++
                    }
                    c in "=!<>&|" -> {
                        var j = i + 1
                        while (j < filter.length && filter[j] in "=<>&|") j++
                        var op = filter.substring(i, j)
                        if (filter.startsWith("[c]", j, ignoreCase = true)) {
                            op += "[C]"
                            j += 3
                        }
                        tokens.add(op)
                        i = j
                    }
                    else -> {
                        var j = i
                        while (j < filter.length && !filter[j].isWhitespace() && filter[j] !in "(){},=!<>&|\"'") j++
                        tokens.add(filter.substring(i, j))
                        i = j
                    }
                }
            }
            return tokens
        }
    }
}
