package codec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher that the saved login password is kept under in the settings: AES with a key made
 * from the name of that setting, so that the password is not stored as plain text; the key is
 * the same on every install. The settings keep the Base64 of {@link #encrypt}'s output and read
 * it back through {@link #decrypt}.
 */
public final class PasswordCipher {

    public static final PasswordCipher INSTANCE = new PasswordCipher("login_password");

    private final SecretKeySpec key;

    private PasswordCipher(String keyName) {
        try {
            // 16 bytes of the name's SHA-256 make the AES-128 key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyName.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = new byte[16];
            System.arraycopy(digest, 0, keyBytes, 0, 16);
            this.key = new SecretKeySpec(keyBytes, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cipher text of the password's UTF-8 bytes. */
    public byte[] encrypt(String password) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
    }

    /** The password that {@link #encrypt} turned into the given bytes. */
    public String decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
