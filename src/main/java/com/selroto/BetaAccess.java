package com.selroto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import net.runelite.client.RuneLite;

import osv.swing.JOptionPane;
import osv.swing.JPasswordField;
import osv.swing.SwingUtilities;

/**
 * Closed-beta password gate.
 * <p>Live builds never ask. Other builds ask once for the beta password, store
 * {@code SHA-256(password)} in {@code beta.dat}, and from then on derive an
 * 8-byte proof: the first 8 bytes of {@code SHA-256(origin || that hash)}.
 */
public final class BetaAccess
{
    /** Length of the proof in bytes. */
    public static final int PROOF_BYTES = 8;

    /** Code for a rejected beta password. */
    public static final int WRONG_PASSWORD = 38;

    private static final File FILE = new File(RuneLite.RUNELITE_DIR, "beta.dat");

    private BetaAccess()
    {
    }

    /**
     * The 8-byte proof for the given origin, or {@code null} on a live build
     * or when the user declines to enter the beta password.
     *
     * @param origin the value the proof is bound to
     */
    public static byte[] proof(long origin)
    {
        // The literal comes first so a null channel counts as not live.
        if ("live".equals(Configuration.CHANNEL))
        {
            return null;
        }

        byte[] hash = storedKey();
        if (hash == null)
        {
            String password = ask();
            // Cancel, a closed dialog or an all-blank entry returns null and writes nothing to
            // beta.dat.
            if (password == null || password.isEmpty())
            {
                return null;
            }

            hash = sha256(password.getBytes(StandardCharsets.UTF_8));
            try
            {
                FILE.getParentFile().mkdirs();
                Files.write(FILE.toPath(), hash);
            }
            catch (Exception ignored)
            {
                // Fall through with the hash for this session; the next launch re-prompts.
            }
        }

        // The blob is 8 origin bytes followed by the 32-byte hash, 40 bytes in all.
        byte[] blob = new byte[PROOF_BYTES + hash.length];
        byte[] originBytes = new byte[PROOF_BYTES];
        for (int i = 0; i < PROOF_BYTES; i++)
        {
            // Big-endian: byte 0 takes bits 63..56. Origin 0x0102030405060708 becomes 01 02 03 04
            // 05 06 07 08.
            originBytes[i] = (byte) (origin >>> (56 - 8 * i));
        }
        System.arraycopy(originBytes, 0, blob, 0, PROOF_BYTES);
        System.arraycopy(hash, 0, blob, PROOF_BYTES, hash.length);

        byte[] proof = new byte[PROOF_BYTES];
        // Only the first 8 of the 32 digest bytes are kept.
        System.arraycopy(sha256(blob), 0, proof, 0, PROOF_BYTES);
        return proof;
    }

    /** Forgets the stored password so the next beta launch re-prompts. */
    public static void forget()
    {
        FILE.delete();
    }

    private static byte[] storedKey()
    {
        try
        {
            byte[] stored = Files.readAllBytes(FILE.toPath());
            // Any length other than a 32-byte SHA-256 digest counts as no stored key, so the user
            // is prompted again.
            return stored.length == 32 ? stored : null;
        }
        catch (Exception ignored)
        {
            return null;
        }
    }

    /** Modal password prompt, run on the Swing event thread. */
    private static String ask()
    {
        // The lambda writes its result here, and it stays null unless OK is pressed.
        final String[] answer = new String[1];
        Runnable prompt = () ->
        {
            JPasswordField field = new JPasswordField(20);
            // 2 = OK/Cancel buttons, -1 = plain message, 0 = OK pressed
            int choice = JOptionPane.showConfirmDialog(null,
                new Object[]{"Sunfield beta is closed. Enter the beta password:", field},
                "Sunfield beta password", 2, -1);
            if (choice == 0)
            {
                answer[0] = new String(field.getPassword()).trim();
            }
        };

        try
        {
            // invokeAndWait throws when called from the event thread itself, so there the prompt
            // runs directly.
            if (SwingUtilities.isEventDispatchThread())
            {
                prompt.run();
            }
            else
            {
                SwingUtilities.invokeAndWait(prompt);
            }
        }
        catch (Exception ignored)
        {
            // An interrupted or failed prompt is treated like a declined one.
            return null;
        }
        return answer[0];
    }

    /** SHA-256 via the platform digest. */
    private static byte[] sha256(byte[] data)
    {
        try
        {
            return MessageDigest.getInstance("SHA-256").digest(data);
        }
        catch (Exception unreachable)
        {
            throw new IllegalStateException(unreachable);
        }
    }
}
