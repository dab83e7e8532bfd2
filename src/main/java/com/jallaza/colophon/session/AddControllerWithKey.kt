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
): SessionSnapshot = runFacade {
    val key = provider.keyDescriptor()
    // verification is true only for WEBAUTHN keys; no holder or audience is attached.
    val spec = ControllerSpec(
        key = key,
        label = label,
        roles = roles,
        verification = key.form == SignForm.WEBAUTHN,
        holder = null,
        audiences = emptyList(),
    )
    // A false immediate adds through TRANSITION; the provider goes along too.
    worker.addController(spec, if (immediate) AddMode.IMMEDIATE else AddMode.TRANSITION, provider)
}
