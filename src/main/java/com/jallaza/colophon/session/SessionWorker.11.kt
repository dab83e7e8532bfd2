package com.jallaza.colophon.session

import com.jallaza.colophon.AccountIdentity
import com.jallaza.colophon.AccountIdentityKind
import com.jallaza.colophon.ControllerRole
import com.jallaza.colophon.ControllerSpec
import com.jallaza.colophon.CreateParams
import com.jallaza.colophon.SignForm
import com.jallaza.colophon.SlotPlan
import com.jallaza.colophon.accountDefaultPolicy
import com.jallaza.colophon.accountKeyId

class SessionWorker {
    internal var accountId: String? = null

    @Volatile
    internal var engine: ColophonEngine? = null

    internal lateinit var journal: SessionJournal

    // Creates a new account from the configured owner, recovery and additional controllers,
    // stores it, opens its first engine and sets up this device as the first one.
    suspend fun create(): Any =
        gated {
            loadJournal()
            // Creation needs an empty destination: an open engine or an account in the journal
            // means this worker already has one.
            if (engine != null || journal.account != null) throw SessionError.DestinationChanged()
            val preview = storage().listing()
            // Any existing "authority/" entry in storage is taken as another account's data, so
            // creation stops rather than writing over it.
            if (preview.any { it.path.startsWith("authority/") }) {
                throw SessionError.DestinationChanged()
            }
            val config = configuration
            // At least one home is required unless createWithoutHome is set, and every configured
            // home must be allowed.
            if (config.homes.isEmpty() && !config.createWithoutHome) throw SessionError.NoHome()
            for (home in config.homes) if (!home.isAllowed) throw SessionError.InsecureHome()
            journal.left = false
            var custody: KeyCustody = ownerCustody()
            val owner = config.ownerController.keyDescriptor()
            val ownerSigning = accountKeyId(owner.signing)
            val controllers = mutableListOf(
                ControllerSpec(
                    owner,
                    "Owner",
                    listOf(
                        ControllerRole.APPROVE,
                        ControllerRole.CONTROL,
                        ControllerRole.RECOVER,
                    ),
                    owner.form == SignForm.WEBAUTHN,
                    null,
                    emptyList(),
                ),
            )
            // Slots run parallel to controllers, one per controller with the same label and in the
            // same order, with the owner first.
            val slots = mutableListOf(SlotPlan(listOf(ownerSigning), "Owner"))
            config.recoveryKeys?.let { recovery ->
                val descriptor = recovery.keyDescriptor()
                val signing = accountKeyId(descriptor.signing)
                controllers.add(
                    ControllerSpec(
                        descriptor,
                        "Recovery kit",
                        listOf(ControllerRole.RECOVER),
                        descriptor.form == SignForm.WEBAUTHN,
                        null,
                        emptyList(),
                    ),
                )
                slots.add(SlotPlan(listOf(signing), "Recovery kit"))
            }
            for (additional in config.additionalControllers) {
                val descriptor = additional.provider.keyDescriptor()
                val signing = accountKeyId(descriptor.signing)
                val controller = ControllerSpec(
                    descriptor,
                    additional.label,
                    additional.roles,
                    descriptor.form == SignForm.WEBAUTHN,
                    null,
                    emptyList(),
                )
                controllers.add(controller)
                slots.add(SlotPlan(listOf(signing), additional.label))
                // Only additional controller keys are merged into custody; the recovery kit
                // becomes a controller and slot but its key is not merged.
                custody = custody.merging(signing, SessionKeys(additional.provider))
            }
            // Configured values override the default policy; if the defaults don't parse to an
            // object, the policy starts empty.
            val policy = (Json.obj(accountDefaultPolicy()) ?: emptyMap()).toMutableMap()
            config.recoveryDelay?.let { policy["recoveryDelay"] = it }
            config.history?.let { policy["history"] = it.wire }
            config.headQuorum?.let { policy["headQuorum"] = it }
            val request = CreateParams(
                config.memberLabel,
                config.libraryNamespaces.sorted(),
                controllers,
                slots,
                null,
                null,
                null,
                false,
                Json.write(policy),
                listOf(ownerSigning),
                listOf(ownerSigning),
                null,
            )
            val founding = AccountIdentity(AccountIdentityKind.CONTROLLER, ownerSigning)
            val (creation, created) = AccountCreator.create(request, founding, custody, nowMs)
            creation.use {
                val medium = storage()
                // Stores are written before the journal records the account, so a failed write
                // leaves journal.account null.
                medium.write(created.stores.map { MediumWrite(it.path, it.bytes) })
                journal.account = created.account
                accountId = created.account
                saveJournal()
                val deviceKey = configuration.deviceSecrets.key(created.account)
                val engine = deviceKey.use { key ->
                    val proxy = MediumSource(storage())
                    ColophonEngine.openCreated(
                        genesis = creation,
                        deviceId = "colophon-owner",
                        source = proxy,
                        initialPaths = listed(storage().listing()),
                        selfSigner = created.account,
                        ownerIdentity = AccountIdentity(AccountIdentityKind.CONTROLLER, ownerSigning),
                        namespaces = configuration.libraryNamespaces,
                        deviceKey = key,
                        now = nowMs,
                    )
                }
                val transient = tracked(engine)
                setUpFirstDevice(transient, created.account, ownerSigning, custody)
            }
            reconcile()
        }

}
