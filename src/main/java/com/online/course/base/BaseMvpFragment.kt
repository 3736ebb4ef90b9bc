/*
 * On destroy, detaches the presenter's view and disposes its subscription, if a presenter is set.
 */
package com.online.course.base

abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(){

    var presenter: T? = null

    override fun onDestroy() {
        super.onDestroy()
        presenter?.let {
            it.detachView()
            it.unsubscribe()
        }
    }

}
