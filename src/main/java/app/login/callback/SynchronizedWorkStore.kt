/*
 * Serves either as a bitmap-drawable encoder or as a lock-guarded wrapper around a work-spec
 * store, depending on which constructor filled its two untyped fields. The encoder constructor
 * stores the pool in dao and the encoder in lock, and a reads both back. The work-spec methods
 * cast dao to Z0.d_2 and synchronize on lock, so they rely on the Z0.d_2 constructor.
 */
package app.login.callback

import android.graphics.drawable.BitmapDrawable

import androidx.work.impl.u_2

import com.bumptech.glide.load.EncodeStrategy

import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

class SynchronizedWorkStore : X0.f_2<BitmapDrawable> {

    @JvmField
    val lock: Any
    @JvmField
    val dao: Any

    constructor(
        pool: com.bumptech.glide.load.engine.bitmap_recycle.b_2,
        encoder: com.bumptech.glide.load.resource.bitmap.b_2
    ) {
        this.dao = pool
        this.lock = encoder
    }

    constructor(source: A3.a_2) {
        lock = Collections.synchronizedMap(HashMap<Any?, Any?>())
        dao = source
    }

    constructor(delegate: Z0.d_2) {
        this.dao = delegate
        this.lock = Any()
    }

    override fun a(
        data: com.bumptech.glide.load.engine.s_2<BitmapDrawable>,
        file: File,
        options: X0.d_2
    ): Boolean {
        // The drawable's bitmap is rewrapped with the stored pool and handed to the stored
        // encoder, whose boolean result is returned as is.
        val drawableBitmap = (data.get() as BitmapDrawable).bitmap
        val result = com.bumptech.glide.load.resource.bitmap.d_2(
            drawableBitmap,
            dao as com.bumptech.glide.load.engine.bitmap_recycle.b_2
        )
        val boolean = (lock as com.bumptech.glide.load.resource.bitmap.b_2)
            .a(
                result,
                file,
                options
            )
        return boolean;
    }

    override fun b(options: X0.d_2): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    fun containsWorkSpec(id: androidx.work.impl.model.o_2): Boolean {
        // Every lookup and removal holds the same monitor, so work-spec calls on one instance run
        // one at a time.
        synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            return ((dao as Z0.d_2).b as LinkedHashMap<Any?, Any?>).containsKey(id)
        }
    }

    fun getWorkSpec(id: androidx.work.impl.model.o_2): u_2? {
        synchronized(lock) {
            return (dao as Z0.d_2).a(
                id)
        }
    }

    fun getWorkSpecsFor(workSpecId: String): List<*>? {
        synchronized(lock) {
            return (dao as Z0.d_2).b(workSpecId)}
    }

    fun removeWorkSpec(id: androidx.work.impl.model.o_2): u_2? {
        synchronized(lock) {
            return (dao as Z0.d_2).c(id)
        }
    }
}
