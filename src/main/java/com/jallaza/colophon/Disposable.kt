package com.jallaza.colophon

/**
 * A resource that can be released with [destroy]. Single-method call sites can pass a lambda
 * (`Disposable { ... }`).
 */
public fun interface Disposable {
    public fun destroy()

    public companion object {
        /**
         * Destroys each argument that is a [Disposable], and each [Disposable] element of an
         * ArrayList, of a Map's values or of any other Iterable. Anything else is ignored.
         */
        public fun destroy(vararg args: Any?) {
            // Null arguments and values of other types fall through every branch and are skipped.
            args.forEach { o ->
                when (o) {
                    is Disposable -> o.destroy()
                    is ArrayList<*> -> for (i in 0 until o.size) {
                        val item = o[i]
                        if (item is Disposable) {
                            item.destroy()
                        }
                    }
                    is Map<*, *> -> for (item in o.values) {
                        if (item is Disposable) {
                            item.destroy()
                        }
                    }
                    is Iterable<*> -> for (item in o) {
                        if (item is Disposable) {
                            item.destroy()
                        }
                    }
                }
            }
        }
    }
}
