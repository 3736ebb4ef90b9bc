/*
 * Holds one view and one disposable. detachView clears the view so isAttachView turns false, and
 * unsubscribe disposes the subscription if it is not already disposed.
 */
package com.online.course.base

import io.reactivex.disposables.Disposable

class BasePresenter<T : BaseView> {

    var view: T? = null
    var disposable: Disposable? = null

    fun attachView(v: T) {
        this.view = v
    }

    fun detachView() {
        this.view = null
    }


    val isAttachView: Boolean
        get() = this.view != null

    fun unsubscribe() {
        disposable?.let{
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
