package com.jallaza.colophon.session

import com.jallaza.colophon.AddMode
import com.jallaza.colophon.ControllerRole
import com.jallaza.colophon.ControllerSpec
import com.jallaza.colophon.SignForm

/**
 * The key provider supplies the key descriptor; the session builds the ControllerSpec from it and
 * hands it to the worker to add the controller.
 */
internal suspend fun ColophonSession.addControllerWithKey(
    provider: AsyncKeyProvider,
    label: String,
    roles: List<ControllerRole>,
    immediate: Boolean,
): ColophonFact = runFacade {
    val key = provider.keyDescriptor()
    // adminSession is true only for WEBAUTHN keys; no device or wrapped key is attached.
    val spec = ControllerSpec(
        descriptor = key,
        label = label,
        roles = roles,
        adminSession = key.form == SignForm.WEBAUTHN,
        device = null,
        wrappedKey = emptyList(),
    )
    // A false immediate adds through TRANSITION; the provider goes along too.
    worker.addController(spec, if (immediate) AddMode.IMMEDIATE else AddMode.TRANSITION, provider)
}
