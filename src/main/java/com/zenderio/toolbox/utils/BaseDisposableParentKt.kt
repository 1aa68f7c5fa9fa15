/*
 * Disposes the receiver only if it has not been disposed yet.
 */
@file:JvmName("BaseDisposableParentKt")

package com.zenderio.toolbox.utils

import io.reactivex.disposables.Disposable

public fun Disposable.safeDispose(){
    if(!isDisposed){
        dispose()
    }
}
