package com.meldaren.marineaquarium.purchase;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps a ';'-separated list of product ids in an AES-encrypted file on external storage. Each
 * append rewrites the whole file.
 */
public class TapjoyPurchaseRecorder {
    
    /**
     * Resolved once, when the class is loaded.
     */
    private static final String externalStorageDir = 
            Environment.getExternalStorageDirectory().getAbsolutePath();
    
    private static final String dataDir = externalStorageDir + "/marine_aqua";
    
    private static final String usageFilePath = dataDir + "/usage.txt";
    
    private File usageFile;
    
    private String cipherAlgorithm;
    
    private String encryptionKeyText; 
    
    private Context context;
    
    public TapjoyPurchaseRecorder(Context context, String encryptionKeyText) {
        this.cipherAlgorithm = "AES";
        
        File ddFile = new File(dataDir);
        // mkdir's result is ignored. If it fails, later file writes fail too and are only printed.
        if (!ddFile.isDirectory())
            ddFile.mkdir();
        
        usageFile = new File(usageFilePath);
        
        this.encryptionKeyText = encryptionKeyText;
        
        this.context = context;
    }
    
    /**
     * Example: "abc" becomes "abc" plus 13 'v's, 16 chars in all, and a 20-char text keeps its
     * first 16. getBytes uses the default charset, so the result is 16 bytes only when every char
     * encodes to one byte.
     */
    private byte[] buildKeyBytes() {
        StringBuilder sb = new StringBuilder(16);
        // the AES key needs 16 chars: truncate longer text, pad shorter text
        if (encryptionKeyText.length() > 16) {
            sb.append(encryptionKeyText.substring(0, 16));
        } else {
            sb.append(encryptionKeyText.substring(0, encryptionKeyText.length()));
            // fill chars of 'v' repeatedly
            for (int i = encryptionKeyText.length(); i < 16; i++) {
                sb.append("v");
            }
        }
        return sb.toString().getBytes();
    }

    //key must be 16 bytes
    private byte[] encrypt(byte[] raw) {
        byte[] result = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(
                    buildKeyBytes(), cipherAlgorithm);
            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            result = cipher.doFinal(raw);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns null on any cipher failure, such as a different key or a damaged file. The exception
     * is printed, not thrown.
     */
    private byte[] decrypt(byte[] encrypted) {
        byte[] result = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(
                    buildKeyBytes(), cipherAlgorithm);
            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            result = cipher.doFinal(encrypted);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }       
        return result;
    }
    
    /**
     * If the file is missing or won't decrypt, the list restarts with just this id and overwrites
     * the old file. Rejoining tokens with ';' puts a separator before the new id, so "a;b" plus
     * "c" gives "a;b;c".
     */
    public void appendUsage(String productId) {
        byte[] cumulativeBytes = readDecryptedBytes();
        StringBuilder sb = new StringBuilder(1024);
        if (cumulativeBytes != null && cumulativeBytes.length > 0) {
            String[] tokens = new String(cumulativeBytes).split(";");
            for (int i = 0; i < tokens.length; i++) 
                sb.append(tokens[i] + ";");
        }   
        sb.append(productId);
        writeEncryptedBytes(sb.toString().getBytes());  
    }
    
    /**
     * Nothing is written when encryption returns null, so the previous file stays as it was.
     */
    public void writeEncryptedBytes(byte[] clearBytes) {
        try {
            byte[] encodedBytes = encrypt(clearBytes);
            if (encodedBytes != null) {
                FileOutputStream fos = new FileOutputStream(usageFile);
                fos.write(encodedBytes);
                fos.close();
            } 
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
     
    /**
     * Returns null when the file is absent, can't be read, or fails to decrypt.
     */
    public byte[] readDecryptedBytes() {
        byte[] clearBytes = null;
        try {
            FileInputStream fis = new FileInputStream(usageFile);
            byte[] encryptedBytes = new byte[fis.available()];
            fis.read(encryptedBytes);        
            clearBytes = decrypt(encryptedBytes);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return clearBytes;
    }
    
}
