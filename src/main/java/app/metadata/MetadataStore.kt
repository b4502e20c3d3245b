/*
 * Reuses one object for several unrelated roles, each set up by a constructor or by direct field
 * assignment and each reading the four fields with its own casts. Calling a method on an instance
 * built for a different role fails at the cast. In the annotation role, visitAnnotation and
 * visitIndexedAnnotation feed argument lists into the container's map, and visitEnd stores the
 * plain list. metadataFor guards loading by synchronizing on the instance, while withLock uses the
 * ReentrantLock kept in fourth.
 */
package app.metadata

import actionoutcome.ActionOutcome

import android.view.View
import android.widget.FrameLayout

import annotationargs.ArgumentCollector

import annotations.AnnotationName
import annotations.AnnotationVisitor
import annotations.ArgumentVisitor

import app.util.TwoArgFunction

import callbacks.OutcomeCallback

import com.google.android.gms.internal.measurement.C1_2
import com.google.i18n.phonenumbers.Phonemetadata
import com.urbanairship.actions.ActionValue

import converters.DatabaseConverters

import descriptors.TypeRef

import fling.SplineMath

import flingdecay.DecayHolder

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

import nl.brasario.auctionplatform.storage.database.HammerDatabase_Impl

import origins.Origin

import phonedata.KeyExtractor
import phonedata.MetadataBundle
import phonedata.MetadataLookup

import phonefiles.MetadataReader
import phonefiles.StreamOpener

import shared.ActionReporter
import shared.SqlStatement

import snapshots.StateEntry
import snapshots.StateSnapshot

import splines.SplineCalculator

import vectors.AnimVector

import viewroot.RootViewProvider

import webbridge.BridgeTarget

/**
 * Keeps four untyped fields that each constructor and method reads in its own way: as database
 * access, phone metadata loading, annotation argument collection, fling velocity calculation,
 * locked state updates, action result reporting and a view root.
 */
class MetadataStore : RootViewProvider, OutcomeCallback, AnnotationVisitor {
    /**
     * What each field holds depends on the role; fourth, for example, is the loaded-file map for
     * metadataFor, the lock for withLock and the annotation container for the indexed visit.
     */
    @JvmField var fourth: Any? = null
    @JvmField var third: Any? = null
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null

    /**
     * Only four references are kept: the database in first, the insert adapter bound to this store
     * in second, the converters in third and the statement built with 3 in fourth.
     */
    constructor(database: HammerDatabase_Impl) {
        third = DatabaseConverters(16)
        first = database
        second = InsertAdapter(this, database, 0)
        DeleteAdapter(database, 0)
        UpdateAdapter(this, database, 0)
        SqlStatement(database, 2)
        fourth = SqlStatement(database, 3)
    }

    /**
     * The container is stored in both third and fourth so that plain and indexed visits reach the
     * same maps; second starts as the empty list that visitAnnotation fills.
     */
    constructor(container: C1_2, name: AnnotationName) {
        fourth = container
        third = container
        first = name
        second = ArrayList<Any?>()
    }

    /**
     * Leaves every field null; callers assign the fields needed by the method they use, and
     * rootView returns null until first is set.
     */
    constructor()

    @Suppress("UNCHECKED_CAST")
    override fun visitEnd() {
        val items = second as ArrayList<*>
        // An empty list is not stored, so an annotation with no collected arguments leaves no
        // entry under its name.
        if (!items.isEmpty()) {
            ((third as C1_2).c as HashMap<Any?, Any?>).put(first as AnnotationName, items)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun metadataFor(fileName: String): MetadataLookup {
        // The unlocked check skips locking for files already loaded, and the second check inside
        // synchronized stops two threads from parsing the same file.
        if (!(fourth as ConcurrentHashMap<String, String>).containsKey(fileName)) {
            synchronized(this) {
                if (!(fourth as ConcurrentHashMap<String, String>).containsKey(fileName)) {
                    val parsedMetadata = try {
                        val phoneMetadataProtosFile = (first as StreamOpener).open(fileName)
                        (second as MetadataReader).read(phoneMetadataProtosFile)
                    } catch (e: IllegalArgumentException) {
                        // Both exception types are rethrown as IllegalStateException naming the
                        // file; the name is not recorded, so a later call tries again.
                        throw IllegalStateException("Failed to read file " + fileName, e)
                    } catch (e: IllegalStateException) {
                        throw IllegalStateException("Failed to read file " + fileName, e)
                    }

                    for (metadata in parsedMetadata as Collection<Phonemetadata.PhoneMetadata>) {
                        val bundle = third as MetadataBundle
                        val regional = bundle.regional
                        // "001" marks non-geographical entities
                        if ((regional.keyExtractor as KeyExtractor).keyOf(metadata) as String != "001") {
                            regional.put(metadata)
                            continue
                        }
                        bundle.nonGeographical.put(metadata)
                    }
                    (fourth as ConcurrentHashMap<String, String>).put(fileName, fileName)
                }
            }
        }
        // A file name is marked loaded only after all its entries are stored, and the same bundle
        // is returned whether or not this call loaded anything.
        return third as MetadataBundle
    }

    fun velocityFromNanos(playTimeNanos: Long, initialValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        // The result vector is created once from initialValue and then reused, so every call
        // overwrites and returns the same instance.
        if (third == null) {
            third = initialValue.newInstance()
        }
        val velocityVector = third as AnimVector
        val size = velocityVector.size()
        for (index in 0 until size) {
            val vector = third as AnimVector
            val velocity = initialVelocity.get(index)
            val holder = first as DecayHolder
            // Nanoseconds are truncated to whole milliseconds; for example, 1,999,999 ns gives 1
            // ms.
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (holder.spline as SplineCalculator).flingInfo(velocity)
            val duration = flingInfo.duration
            // This is the fraction of the fling elapsed, or 1 when duration is not positive; for
            // example, 50 ms into a 200 ms fling gives 0.25.
            val point = SplineMath.positionAt(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f)
            // Distance over duration, scaled by the spline coefficient, is multiplied by 1000 and
            // given the initial velocity's sign. For example, distance 400, duration 200,
            // coefficient 0.5 and a positive velocity give 1000.
            vector.set(
                Math.signum(flingInfo.initialVelocity) * point.velocityCoefficient * flingInfo.distance / duration * 1000.0f,
                index
            )
        }
        return third as AnimVector
    }

    fun withLock(snapshot: StateSnapshot?, block: TwoArgFunction) {
        val lock = fourth as ReentrantLock
        lock.lock()
        try {
            // A null snapshot keeps the previous one in third.
            if (snapshot != null) {
                third = snapshot
            }
            // The block reads first and second while the lock is held, and finally releases the
            // lock even if the block throws.
            block.invoke(first as StateEntry?, second as StateEntry?)
        } finally {
            lock.unlock()
        }
    }

    override fun onOutcome(outcome: ActionOutcome) {
        val status = outcome.status
        val message: String?
        if (status != 2) {
            if (status != 3) {
                if (status != 4) {
                    message = null
                } else {
                    // A failure with an exception uses that exception's message, which may itself
                    // be null; only a missing exception gets the unspecified text.
                    val error = outcome.exception as Exception?
                    message = if (error != null) {
                        error.message
                    } else {
                        "Action " + (first as String?) + " failed with unspecified error"
                    }
                }
            } else {
                message = "Action " + (first as String?) + " not found"
            }
        } else {
            message = "Action " + (first as String?) + " rejected its arguments"
        }
        // second holds the target and third the callback id, and the outcome's value is reported
        // alongside the message.
        val target = second as BridgeTarget?
        val value = outcome.value as ActionValue?
        val callbackId = third as String?
        ActionReporter.report(target, message, value, callbackId)
    }

    @Suppress("UNCHECKED_CAST")
    fun visitIndexedAnnotation(index: Int, typeRef: TypeRef, origin: Origin): ArgumentCollector {
        val name = first as AnnotationName
        // The key appends @ and the index to the annotation name; for example, Foo at index 2
        // becomes Foo@2.
        val indexedName = AnnotationName(name.value + "@" + index)
        val container = fourth as C1_2
        // The list is created and registered only when absent, so visits with the same index share
        // and extend one list.
        var arguments = (container.c as HashMap<Any?, Any?>)[indexedName] as MutableList<Any?>?
        if (arguments == null) {
            arguments = ArrayList()
            (container.c as HashMap<Any?, Any?>).put(indexedName, arguments)
        }
        return (container.b as kotlin.reflect.jvm.internal.impl.load.kotlin.a_2).q(typeRef, origin, arguments)
    }

    @Suppress("UNCHECKED_CAST")
    override fun visitAnnotation(typeRef: TypeRef, origin: Origin): ArgumentVisitor {
        // Arguments go straight into the list in second, which visitEnd later stores under the
        // plain name.
        return ((third as C1_2).b as kotlin.reflect.jvm.internal.impl.load.kotlin.a_2)
            .q(typeRef, origin, second as ArrayList<Any?>)
    }

    override fun rootView(): View? {
        // Returns null when first is unset.
        return first as FrameLayout?
    }
}
