/*
 * Runs one controller callback chosen by classId. The controller and argument are captured at
 * construction, so the call can be deferred as a no-argument Invoker. invoke casts the controller,
 * held as the base CredentialProviderController, to the concrete type for that id. It casts the
 * argument to the response, exception or m type that the callback takes, and returns whatever the
 * backtick-named static member returns.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin

import androidx.credentials.CreateCredentialResponse
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.playservices.controllers.CredentialProviderController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController

import game.functional.Invoker

import kotlin.jvm.internal.m

// Holds the bodies of several controller callbacks; classId selects which one runs.
class BeginSignInTask(
    @JvmField val controller: CredentialProviderController,
    @JvmField val argument: Any?,
    @JvmField val classId: Int
) : Invoker {

    /**
     * The branch list fixes which controller and argument types go with each classId. A mismatch
     * throws ClassCastException at the cast, and because every argument cast is to a non-null
     * type, a null argument also throws.
     */
    override fun invoke(): Any? {
        return when (this.classId) {
            // Ids 0 to 2 share CredentialProviderBeginSignInController: 0 passes a
            // GetCredentialResponse, 1 a value of type m, and 2 a GetCredentialUnknownException.
            0 -> CredentialProviderBeginSignInController.`$r8$lambda$g3Vvfv8fz2sC8IKs6dAYFNxPM9c`(this.controller as CredentialProviderBeginSignInController, this.argument as GetCredentialResponse)
            1 -> CredentialProviderBeginSignInController.`$r8$lambda$XYSM6gKR0lvMg_lQxjkap1gMtlI`(this.controller as CredentialProviderBeginSignInController, this.argument as m)
            2 -> CredentialProviderBeginSignInController.`$r8$lambda$waf9J2Q2iu_Jv6ng6bWVjqCO3M4`(this.controller as CredentialProviderBeginSignInController, this.argument as GetCredentialUnknownException)
            // Ids 3 and 4 give CredentialProviderCreatePasswordController an exception and then a
            // response. This is the reverse of the order used by ids 12 and 13 further down.
            3 -> CredentialProviderCreatePasswordController.`$r8$lambda$yMEaevrdl94wqkNKbqT2jBvE_nI`(this.controller as CredentialProviderCreatePasswordController, this.argument as CreateCredentialException)
            4 -> CredentialProviderCreatePasswordController.`$r8$lambda$wfYryug0mga7GcBFvFrtxrNu1C0`(this.controller as CredentialProviderCreatePasswordController, this.argument as CreateCredentialResponse)
            // Id 5 is the only branch for this controller and carries a response; no branch here
            // passes it an exception.
            5 -> CredentialProviderCreatePublicKeyCredentialController.`$r8$lambda$tMlp5CR9RweECHA2WWRJ6onKrVY`(this.controller as CredentialProviderCreatePublicKeyCredentialController, this.argument as CreateCredentialResponse)
            // Ids 6 to 9 all reach CredentialProviderGetSignInIntentController: 6 with a response,
            // 7 with type m, and 8 and 9 with the two GetCredential exception types.
            6 -> CredentialProviderGetSignInIntentController.`$r8$lambda$aHrcgRlEsXrMYr_nCfjpRjwptf4`(this.controller as CredentialProviderGetSignInIntentController, this.argument as GetCredentialResponse)
            7 -> CredentialProviderGetSignInIntentController.`$r8$lambda$nl5Mzv__Z8ZHY3fHuVyEJDFXtdA`(this.controller as CredentialProviderGetSignInIntentController, this.argument as m)
            8 -> CredentialProviderGetSignInIntentController.`$r8$lambda$_5_l1Ep_bOqnbMrFOX5fEkkTmLA`(this.controller as CredentialProviderGetSignInIntentController, this.argument as GetCredentialUnknownException)
            9 -> CredentialProviderGetSignInIntentController.`$r8$lambda$9XcfrpIuJxZmXvgaPPKqXQliVj0`(this.controller as CredentialProviderGetSignInIntentController, this.argument as GetCredentialUnsupportedException)
            // Ids 10 and 11 give CreateDigitalCredentialController an exception and then a
            // response.
            10 -> CreateDigitalCredentialController.`$r8$lambda$tXDxXNPBCuBi_ksiC9MZKMgirus`(this.controller as CreateDigitalCredentialController, this.argument as CreateCredentialException)
            11 -> CreateDigitalCredentialController.`$r8$lambda$RqyeA5QrqFE0W_Iky6IRdlNzPqk`(this.controller as CreateDigitalCredentialController, this.argument as CreateCredentialResponse)
            12 -> CreatePasswordCredentialController.`$r8$lambda$OS0365DccPc0kfp3Wy5TuxWjQM0`(this.controller as CreatePasswordCredentialController, this.argument as CreateCredentialResponse)
            13 -> CreatePasswordCredentialController.`$r8$lambda$7i9HaVX2YtwwpdV3dLNEkUu8Gsg`(this.controller as CreatePasswordCredentialController, this.argument as CreateCredentialException)
            // Id 14 gets the response. The else branch is reached by 15 and above or by any
            // negative id, and it passes the argument as a CreateCredentialException. An
            // unexpected id therefore still runs this callback, or fails at its cast.
            14 -> CreatePublicKeyCredentialController.`$r8$lambda$7Pbaj8QY0qWYXijdVr1avx6m7cE`(this.controller as CreatePublicKeyCredentialController, this.argument as CreateCredentialResponse)
            else -> CreatePublicKeyCredentialController.`$r8$lambda$cXqt7RJ41JfjJIeUD7hpYzA5MEM`(this.controller as CreatePublicKeyCredentialController, this.argument as CreateCredentialException)
        }
    }
}
