/*
 * Copies an input stream into a file as an RxJava stream, deleting any existing file first. Both
 * functions defer that delete to subscription time, close both streams through use, and pass
 * IOExceptions to onError. The Observable form only completes and never emits, while the Single
 * form emits the written file.
 */
package com.zenderio.toolbox.utils.extensions

import io.reactivex.Observable
import io.reactivex.Single
import unnamed.Logger
import java.io.File
import java.io.IOException
import java.io.InputStream

fun InputStream.toFileObservable(file: File) : Observable<Long> {
    // Because of defer, the old file is deleted when someone subscribes, not when this function is
    // called.
    return Observable.defer {
        if (file.exists()) file.delete()
        Observable.create<Long> { emitter ->
            try {
                use { input ->
                    file.outputStream().use { output ->
                        input.copyTo(out = output)
                        Logger.d("writing file to ${file.absolutePath}")
                        // No onNext comes first, so subscribers get only a completion signal.
                        emitter.onComplete()
                    }
                }
            } catch(e: IOException) {
                emitter.onError(e)
            }
        }
    }
}

fun InputStream.toFileSingle(file: File) : Single<File> {
    return Single.defer {
        if (file.exists()) file.delete()
        Single.create<File> { emitter ->
            try {
                use { input ->
                    file.outputStream().use { output ->
                        input.copyTo(out = output)
                        Logger.d("writing file to ${file.absolutePath}")
                        emitter.onSuccess(file)
                    }
                }
            } catch(e: IOException) {
                emitter.onError(e)
            }
        }
    }
}
