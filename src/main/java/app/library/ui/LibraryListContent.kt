package app.library.ui

import composable.TrackedLambda
import core.UnitValue
import functions.Callback
import functions.UnaryFunction
import lazylist.ListContentScope
import runtime.MutableValueHolder
import text.StringChecks

class LibraryListContent(
    @JvmField val actions: Callback,
    @JvmField val sourceState: MutableValueHolder,
    @JvmField val query: MutableValueHolder,
    @JvmField val statusFilter: MutableValueHolder,
    @JvmField val isLoading: Boolean,
    @JvmField val loading: MutableValueHolder,
    @JvmField val filter: MutableValueHolder,
    @JvmField val errorMessage: MutableValueHolder,
    @JvmField val books: MutableValueHolder,
    @JvmField val selection: MutableValueHolder
) : UnaryFunction {
    /**
     * Items are added in a fixed order: the actions item, the query form, at most one status item,
     * then one row per book.
     */
    override fun invoke(scope: Any?): Any? {
        scope as ListContentScope
        ListContentScope.item(
            scope,
            null,
            TrackedLambda(1716671377, CallbackContent(actions, 1), true),
            3
        )
        ListContentScope.item(
            scope,
            null,
            TrackedLambda(-1754166776, QueryFormContent(
                sourceState, query, statusFilter, isLoading, loading, filter
            ), true),
            3
        )
        // Loading takes priority over an error, and an error over the empty message. The empty
        // message needs a non-blank query and an empty list, so a blank query with no books adds
        // no status item.
        if (loading.value as Boolean) {
            ListContentScope.item(scope, null, ItemSingletons.loadingItem, 3)
        } else if (errorMessage.value as String? != null) {
            ListContentScope.item(
                scope,
                null,
                TrackedLambda(-2007414379, MessageContent(errorMessage, 0), true),
                3
            )
        } else if (!StringChecks.isBlank(query.value as String) && (books.value as List<*>).isEmpty()) {
            ListContentScope.item(scope, null, ItemSingletons.emptyItem, 3)
        }
        // The list is read once, so the row count and the rows come from the same list.
        val listBooks = books.value as List<*>
        // Rows are still added while loading or showing an error.
        scope.items(
            listBooks.size,
            null,
            ListLambdas(0, listBooks),
            TrackedLambda(-632812321, RowContent(listBooks, isLoading, selection, filter, 2), true)
        )
        return UnitValue.INSTANCE
    }
}
