/*
 * Stands in for a passkey provider behind androidx.credentials (on phones, Google Play services), which Robolectric
 * does not have. It is an androidx.credentials CredentialProvider that creates and uses software passkeys held in
 * this process: a P-256 key pair, a random credential id and a PRF secret per passkey, under the relying party the
 * creation request names.
 *
 * - Creation (CreatePublicKeyCredentialRequest) answers the registration JSON: rawId, and in response the
 *   clientDataJSON, the public key (SubjectPublicKeyInfo) and its algorithm (-7, ES256).
 * - Assertion (GetPublicKeyCredentialOption) picks the passkey of the request's rpId among its allowCredentials (any
 *   of that relying party when none is named, the newest first) and answers the authentication JSON: the
 *   clientDataJSON it builds from the request's challenge and the calling app's origin
 *   (android:apk-key-hash:<SHA-256 of its signing certificate>), the authenticator data (SHA-256 of the rpId, user
 *   present and verified, a sign count), and the ES256 signature over both; with the prf extension it adds
 *   results.first = HMAC-SHA-256(the passkey's PRF secret, SHA-256("WebAuthn PRF" 0x00 salt)).
 *
 * install(context), called by the tests and the start command, registers it the way androidx.credentials finds a
 * provider below the framework's Credential Manager: a service of the app's package whose metadata
 * androidx.credentials.CREDENTIAL_PROVIDER_KEY names this class (Play services declares such a service in its own
 * manifest). Robolectric's framework credential service answers nothing, so install marks it unavailable, and the
 * library falls back to this provider. It also gives the app's package the signing certificate an installed APK has,
 * which its passkey origins are made from. Each install starts with no passkeys. cancelNextRequest() makes the
 * person dismiss the next passkey sheet.
 */
package stubs.credentials;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPublicKeyCredentialOption;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialCancellationException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.NoCredentialException;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;

public final class SoftwarePasskeyProvider implements CredentialProvider {
    private static final String PROVIDER_KEY = "androidx.credentials.CREDENTIAL_PROVIDER_KEY";

    /** One passkey: its credential id, relying party, user handle, key pair, PRF secret and sign count. */
    private static final class Passkey {
        final byte[] id;
        final String rp;
        final byte[] user;
        final KeyPair pair;
        final byte[] prfSecret;
        int count;

        Passkey(byte[] id, String rp, byte[] user, KeyPair pair, byte[] prfSecret) {
            this.id = id;
            this.rp = rp;
            this.user = user;
            this.pair = pair;
            this.prfSecret = prfSecret;
        }
    }

    /** The passkeys by base64url credential id, oldest first. */
    private static final Map<String, Passkey> passkeys = new LinkedHashMap<>();
    private static boolean cancelNext;
    private static final SecureRandom random = new SecureRandom();

    /** androidx.credentials makes the provider it finds with this constructor. */
    public SoftwarePasskeyProvider(Context context) {
    }

    /** Registers this provider for the app of [context], with no passkeys yet. */
    public static void install(Context context) {
        synchronized (passkeys) {
            passkeys.clear();
            cancelNext = false;
        }
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        PackageInfo app = Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        ServiceInfo service = new ServiceInfo();
        service.packageName = context.getPackageName();
        service.name = SoftwarePasskeyProvider.class.getName();
        service.applicationInfo = app.applicationInfo;
        service.metaData = new Bundle();
        service.metaData.putString(PROVIDER_KEY, SoftwarePasskeyProvider.class.getName());
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateService(service);
        if (app.signingInfo == null) {
            byte[] certificate = new byte[64];
            random.nextBytes(certificate);
            app.signingInfo = new SigningInfo();
            Shadows.shadowOf(app.signingInfo).setSignatures(new Signature[] {new Signature(certificate)});
        }
    }

    /** The person dismisses the next passkey sheet, creation or assertion. */
    public static void cancelNextRequest() {
        synchronized (passkeys) {
            cancelNext = true;
        }
    }

    private static boolean takeCancel() {
        synchronized (passkeys) {
            boolean cancel = cancelNext;
            cancelNext = false;
            return cancel;
        }
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        if (!(request instanceof CreatePublicKeyCredentialRequest publicKey)) {
            executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("only passkeys are provided")));
            return;
        }
        if (takeCancel()) {
            executor.execute(() -> callback.onError(new CreateCredentialCancellationException("the person dismissed the passkey sheet")));
            return;
        }
        try {
            JSONObject options = new JSONObject(publicKey.getRequestJson());
            String rp = options.getJSONObject("rp").getString("id");
            boolean es256 = false;
            JSONArray params = options.getJSONArray("pubKeyCredParams");
            for (int i = 0; i < params.length(); i++) es256 |= params.getJSONObject(i).getInt("alg") == -7;
            if (!es256) {
                executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("only ES256 passkeys are provided")));
                return;
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            Passkey passkey = new Passkey(bytes(16), rp, decode(options.getJSONObject("user").getString("id")),
                generator.generateKeyPair(), bytes(32));
            synchronized (passkeys) {
                passkeys.put(url(passkey.id), passkey);
            }
            JSONObject response = new JSONObject()
                .put("clientDataJSON", url(clientData("webauthn.create", options.getString("challenge"), context)))
                .put("publicKey", url(passkey.pair.getPublic().getEncoded()))
                .put("publicKeyAlgorithm", -7)
                .put("transports", new JSONArray().put("internal"));
            JSONObject extensions = new JSONObject();
            if (options.optJSONObject("extensions") != null && options.getJSONObject("extensions").has("prf")) {
                extensions.put("prf", new JSONObject().put("enabled", true));
            }
            String json = credential(passkey, response, extensions).toString();
            executor.execute(() -> callback.onResult(new CreatePublicKeyCredentialResponse(json)));
        } catch (JSONException | GeneralSecurityException e) {
            executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException(e.getMessage())));
        }
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        GetPublicKeyCredentialOption option = null;
        for (CredentialOption each : request.getCredentialOptions()) {
            if (each instanceof GetPublicKeyCredentialOption publicKey) option = publicKey;
        }
        if (option == null) {
            executor.execute(() -> callback.onError(new NoCredentialException("only passkeys are provided")));
            return;
        }
        try {
            JSONObject options = new JSONObject(option.getRequestJson());
            String rp = options.getString("rpId");
            List<String> allowed = new ArrayList<>();
            JSONArray allow = options.optJSONArray("allowCredentials");
            for (int i = 0; allow != null && i < allow.length(); i++) allowed.add(url(decode(allow.getJSONObject(i).getString("id"))));
            Passkey passkey = null;
            synchronized (passkeys) {
                for (Passkey each : passkeys.values()) {
                    if (each.rp.equals(rp) && (allowed.isEmpty() || allowed.contains(url(each.id)))) passkey = each;
                }
            }
            if (passkey == null) {
                executor.execute(() -> callback.onError(new NoCredentialException("no passkey for " + rp)));
                return;
            }
            if (takeCancel()) {
                executor.execute(() -> callback.onError(new GetCredentialCancellationException("the person dismissed the passkey sheet")));
                return;
            }
            byte[] clientData = clientData("webauthn.get", options.getString("challenge"), context);
            int count;
            synchronized (passkeys) {
                count = ++passkey.count;
            }
            byte[] authenticatorData = ByteBuffer.allocate(37).put(sha256(rp.getBytes(StandardCharsets.UTF_8)))
                .put((byte) 0x05).putInt(count).array();
            java.security.Signature signer = java.security.Signature.getInstance("SHA256withECDSA");
            signer.initSign(passkey.pair.getPrivate());
            signer.update(authenticatorData);
            signer.update(sha256(clientData));
            JSONObject response = new JSONObject()
                .put("clientDataJSON", url(clientData))
                .put("authenticatorData", url(authenticatorData))
                .put("signature", url(signer.sign()))
                .put("userHandle", url(passkey.user));
            JSONObject extensions = new JSONObject();
            JSONObject prf = options.optJSONObject("extensions") == null ? null : options.getJSONObject("extensions").optJSONObject("prf");
            if (prf != null && prf.optJSONObject("eval") != null) {
                byte[] salt = decode(prf.getJSONObject("eval").getString("first"));
                ByteArrayOutputStream input = new ByteArrayOutputStream();
                input.writeBytes("WebAuthn PRF".getBytes(StandardCharsets.US_ASCII));
                input.write(0);
                input.writeBytes(salt);
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(passkey.prfSecret, "HmacSHA256"));
                byte[] first = mac.doFinal(sha256(input.toByteArray()));
                extensions.put("prf", new JSONObject().put("results", new JSONObject().put("first", url(first))));
            }
            String json = credential(passkey, response, extensions).toString();
            executor.execute(() -> callback.onResult(new GetCredentialResponse(new PublicKeyCredential(json))));
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            executor.execute(() -> callback.onError(new GetCredentialUnknownException(e.getMessage())));
        }
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal, Executor executor,
            CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }

    private static JSONObject credential(Passkey passkey, JSONObject response, JSONObject extensions) throws JSONException {
        return new JSONObject()
            .put("id", url(passkey.id))
            .put("rawId", url(passkey.id))
            .put("type", "public-key")
            .put("authenticatorAttachment", "platform")
            .put("response", response)
            .put("clientExtensionResults", extensions);
    }

    /** The client data a provider makes for a calling app: the request's challenge under the app's origin. */
    private static byte[] clientData(String type, String challenge, Context context) throws JSONException {
        return new JSONObject()
            .put("type", type)
            .put("challenge", challenge)
            .put("origin", origin(context))
            .put("androidPackageName", context.getPackageName())
            .toString()
            .getBytes(StandardCharsets.UTF_8);
    }

    /** android:apk-key-hash: and the unpadded base64url SHA-256 of the calling app's signing certificate. */
    private static String origin(Context context) {
        try {
            PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            return "android:apk-key-hash:" + url(sha256(app.signingInfo.getApkContentsSigners()[0].toByteArray()));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("the calling app is not installed", e);
        }
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] decode(String text) {
        return Base64.getUrlDecoder().decode(text);
    }
}
