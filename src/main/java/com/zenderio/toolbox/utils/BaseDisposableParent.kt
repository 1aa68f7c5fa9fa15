/*
 * Default methods that subscribe an RxJava source on the io scheduler, deliver its events on the
 * Android main thread and add the subscription to the implementer's disposables composite, so one
 * clearDisposable call cancels all of them. Every bind passes an error handler to subscribe, so
 * when onError is left null an error is dropped rather than thrown.
 */
package com.zenderio.toolbox.utils

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface BaseDisposableParent {

    /**
     * Must hold a composite before any bind, since each bind adds its subscription to it.
     */
    var disposables: CompositeDisposable

    /**
     * Only the Completable and Single forms return the Disposable, letting a caller cancel one
     * subscription on its own.
     */
    fun bind(
        completable: Completable,
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Disposable {
        return completable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onComplete?.invoke()
            }) {
                onError?.invoke(it)
            }.apply { disposables.add(this) }
    }

    fun <T> bind(
        single: Single<T>,
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ): Disposable {
        return single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onNext.invoke(it)
            }) {
                onError?.invoke(it)
            }.apply { disposables.add(this) }
    }

    fun <T> bind(
        flowable: Flowable<T>,
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onNext.invoke(it)
            }) {
                onError?.invoke(it)
            }.apply { disposables.add(this) }
    }

    /**
     * Same as the three-argument Flowable form but also reports completion.
     */
    fun <T> bind(
        flowable: Flowable<T>,
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onComplete: (() -> Unit)? = null
    ) {
        flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onNext.invoke(it)
            }, {
                onError?.invoke(it)
            }, {
                onComplete?.invoke()
            }).apply { disposables.add(this) }
    }

    fun <T> bind(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onNext.invoke(it)
            }, {
                onError?.invoke(it)
            }).apply { disposables.add(this) }
    }

    /**
     * clear disposes the current subscriptions but leaves the composite open for later binds.
     */
    fun clearDisposable(){
        disposables.clear()
    }

    /**
     * A disposed composite disposes anything added to it, so a fresh one is needed after dispose;
     * this call does not touch subscriptions in the old one.
     */
    fun createDisposable(){
        disposables = CompositeDisposable()
    }

}
