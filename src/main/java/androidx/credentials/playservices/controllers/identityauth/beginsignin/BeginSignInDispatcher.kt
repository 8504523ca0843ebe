/*
 * Routes a two-argument call to one of several bodies chosen by classId, which is fixed at
 * construction. Ids 0 to 6 and 10 cast the arguments to a nullable CancellationSignal and an
 * Invoker and pass them to a static member of a controller or of ResponseUtils.Companion. The
 * other ids work as fold steps over coroutine context elements: counting, picking the first
 * ThreadContextElement, joining string forms or merging contexts. Ids 9 and 13 simply return the
 * first argument.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin

import android.os.CancellationSignal

import androidx.credentials.playservices.controllers.ResponseUtils
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController

import layout.LayoutParams

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext.Element as BackendHandle
import kotlin.coroutines.CoroutineContext
import crash.CombinedContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.ThreadContextElement

import game.functional.BiTransformer
import game.functional.Invoker

// Holds the bodies of several two-argument lambdas; classId selects which one runs.
class BeginSignInDispatcher(@JvmField val classId: Int) : BiTransformer {

    /**
     * Every branch casts its inputs with as, so a classId given arguments of the wrong type throws
     * ClassCastException rather than returning null. Only branches 7, 8 and 9 accept null in both
     * positions.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return when (this.classId) {
            // Ids 0 to 6, and 10 below, share one shape: a possibly null CancellationSignal and a
            // non-null Invoker are forwarded to the backtick-named static member, and its result
            // is returned unchanged.
            0 -> CredentialProviderBeginSignInController.`$r8$lambda$yDFkb80k0YyfTzmOhBbyapDaNhs`(obj as CancellationSignal?, obj2 as Invoker)
            1 -> CredentialProviderCreatePasswordController.`$r8$lambda$DM2uT7CPAdg4UQqSfNuODAhystY`(obj as CancellationSignal?, obj2 as Invoker)
            2 -> CredentialProviderCreatePublicKeyCredentialController.`$r8$lambda$99zoIljkziZQzqdKcgsI2u3UXZA`(obj as CancellationSignal?, obj2 as Invoker)
            3 -> CredentialProviderGetSignInIntentController.`$r8$lambda$QAXEu4vtBxNBX57LzdN07tc4wAE`(obj as CancellationSignal?, obj2 as Invoker)
            4 -> CreateDigitalCredentialController.`$r8$lambda$J1htrB2uNdrJnHrX43CVgGEgs7o`(obj as CancellationSignal?, obj2 as Invoker)
            5 -> CreatePasswordCredentialController.`$r8$lambda$mA34QPzQkqAxxlL7Ec_C_PwO0jA`(obj as CancellationSignal?, obj2 as Invoker)
            6 -> CreatePublicKeyCredentialController.`$r8$lambda$tYbf8Lmz5Gwdn2OkpxSCygD_a34`(obj as CancellationSignal?, obj2 as Invoker)
            7 -> {
                // This fold step counts ThreadContextElement entries. Any other element leaves the
                // accumulator as it was. Otherwise a non-Int accumulator counts as 1 before
                // incrementing, so 2 becomes 3 and a String seed becomes 2, while an Int
                // accumulator of 0 is replaced by the element itself.
                var acc = obj
                val element = obj2 as BackendHandle?
                if (element is ThreadContextElement<*>) {
                    val count = (acc as? Int) ?: 1
                    acc = if (count == 0) element else count + 1
                }
                acc
            }
            8 -> {
                // Keeps the first ThreadContextElement seen, because a non-null accumulator is
                // returned untouched. Over a plain element A followed by ThreadContextElements B
                // and C, the result after each step is null, then B, then B.
                var coroutineInterceptor = obj as ThreadContextElement<*>?
                val element2 = obj2 as BackendHandle?
                if (coroutineInterceptor == null) {
                    coroutineInterceptor = if (element2 is ThreadContextElement<*>) element2 else null
                }
                coroutineInterceptor
            }
            9 -> {
                // Returns the first argument as is; the second is never read, and the nullable
                // cast lets null through.
                val params = obj as LayoutParams?
                params
            }
            10 -> ResponseUtils.Companion.`$r8$lambda$4xDG5tuFzF9vPvJ3Fz0XD1ZPNoc`(obj as CancellationSignal?, obj2 as Invoker)
            11 -> {
                // Joins elements through their toString into a comma-separated string. From seed
                // "" the elements A and B give "A" and then "A, B", because an empty accumulator
                // gets no leading separator.
                val acc = obj as String
                val element4 = obj2 as BackendHandle
                if (acc.length == 0) element4.toString() else acc + ", " + element4
            }
            12 -> {
                // Adds an element to a context while keeping any ContinuationInterceptor at the
                // outer end. The element's own key is removed from the accumulator first, so an
                // entry with that key is replaced, and an empty remainder yields the element
                // alone.
                val acc = obj as CoroutineContext
                val element5 = obj2 as BackendHandle
                var combined: CoroutineContext = element5
                val minusKey = acc.minusKey(element5.key)
                val emptyContext = EmptyCoroutineContext
                if (minusKey !== emptyContext) {
                    val interceptor = minusKey.get(ContinuationInterceptor) as ContinuationInterceptor?
                    if (interceptor == null) {
                        combined = CombinedContext(minusKey, element5)
                    } else {
                        // A present interceptor is stripped and re-wrapped last. For example,
                        // remainder {Name, Interceptor} plus Job gives
                        // CombinedContext(CombinedContext(Name, Job), Interceptor).
                        val minusKey2 = minusKey.minusKey(ContinuationInterceptor)
                        if (minusKey2 === emptyContext) {
                            combined = CombinedContext(combined, interceptor)
                        } else {
                            combined = CombinedContext(CombinedContext(minusKey2, element5), interceptor)
                        }
                    }
                }
                combined
            }
            13 -> {
                // The first argument is cast to a non-null Boolean, so null or a non-Boolean
                // throws; the second argument is ignored.
                val booleanValue = obj as Boolean
                booleanValue
            }
            // Id 14 and every unmatched id, including negative ones, merge the two arguments
            // through CoroutineContext.plus.
            14 -> (obj as CoroutineContext).plus(obj2 as BackendHandle)
            else -> (obj as CoroutineContext).plus(obj2 as BackendHandle)
        }
    }
}
