/*
 * Builds test fixtures for code that reads assets. encode turns rows into the encrypted text the
 * quiz loader reads. with packs name and content pairs into a temporary zip under an assets
 * folder, loads it as an AssetManager, and returns a context wrapper that hands out only those
 * assets. Tests call encode for each file's content and pass the results to with.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Test content: a context whose assets are only the given files, written in the quiz asset format. */
public final class EncryptedAssets {
    private EncryptedAssets() {
    }

    /** The quiz format: Base64 of AES/ECB/PKCS#7 under SHA-256 of the key string, CRLF rows. */
    public static String encode(String key, String... rows) throws Exception {
        // The AES key is the 32-byte SHA-256 digest of the key string's UTF-8 bytes, so a key
        // string of any length gives an AES-256 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // Java names PKCS#7 padding PKCS5Padding for AES; ECB takes no IV, so equal input always
        // encrypts to equal output.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, "AES"));
        // Rows are joined with CRLF and no trailing break: a header and two rows give two
        // separators.
        byte[] plain = String.join("\r\n", rows).getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
    }

    /** names and contents alternate: "lessons-en.csv.enc", text, ... */
    public static Context with(Context base, String... namesAndContents) throws Exception {
        File zip = File.createTempFile("assets", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each even index is a file name and the index after it holds that file's content.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                // Entries go under assets/ because that is the folder of the archive that the APK
                // asset loader reads.
                out.putNextEntry(new ZipEntry("assets/" + namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // The zip is loaded as if it were an APK, so opening an asset finds each given name and
        // nothing else.
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(zip.getPath())).build();
        // Only getAssets is overridden; every other call goes to the base context.
        return new ContextWrapper(base) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
