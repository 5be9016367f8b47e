/*
 * Stores key=value settings as one AES-encrypted file in a marine_aqua folder under external
 * storage. Each write reads and decrypts the whole file, splits it on semicolons into entries,
 * edits that list, and encrypts and writes everything back. Reads decrypt and split the same way.
 * The key comes from a prefix chosen in the constructor, so a file can only be read by an instance
 * built with the same key name.
 */
package com.meldaren.marineaquarium.app.preferences;

import android.content.Context;
import android.os.Environment;

import com.meldaren.marineaquarium.purchase.PurchaseManager2;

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

public class EncryptedSettingsFile
{

	/**
	 * Resolved once when the class loads; every instance shares this folder.
	 */
	private final static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	private final static String baseDir = externalStorageRoot + "/marine_aqua";
	/**
	 * Key material: the caller's key name, or a default prefix when none is given; buildKey fits
	 * it to 16 characters.
	 */
	private String filePrefix;
	private File file;
	private String cipherAlgorithm = "AES";

	public EncryptedSettingsFile(Context context, String keyName, String name)
	{
		// mkdir creates only the last folder level, not any missing parents.
		File directory = new File(baseDir);
		if(!directory.isDirectory())
		{
			directory.mkdir();
		}

		if(name == null)
		{
			name = "restore";
		}
		String newName = name;
		// Lite trial builds append _limited, so trial and full versions read and write separate
		// files.
		if(PurchaseManager2.liteTrial)
		{
			newName += "_limited";
		}

		file = new File(EncryptedSettingsFile.baseDir + "/" + newName);
		if(keyName == null)
		{
			filePrefix = "marine_aquarium_";
		}
		else
		{
			filePrefix = keyName;
		}
	}

	/**
	 * Returns null on any cipher failure, after printing the trace. Encrypt and decrypt use the
	 * same transformation string, so the provider's default mode and padding match on both sides.
	 */
	private byte[] encrypt(byte[] data)
	{
		byte[] cipherText = null;
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(buildKey(), cipherAlgorithm);
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			cipherText = cipher.doFinal(data);
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch(NoSuchPaddingException e)
		{
			e.printStackTrace();
		}
		catch(InvalidKeyException e)
		{
			e.printStackTrace();
		}
		catch(IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		catch(BadPaddingException e)
		{
			e.printStackTrace();
		}
		return cipherText;
	}

	private byte[] buildKey()
	{
		// Fits the prefix to exactly 16 characters: longer ones are cut, and shorter ones are
		// padded with 'v', so a 10-character prefix gains six. With single-byte characters this
		// gives a 16-byte AES key.
		StringBuilder key = new StringBuilder(16);
		if(filePrefix.length() > 16)
		{
			key.append(filePrefix.substring(0, 16));
		}
		else
		{
			key.append(filePrefix);
			for(int i = filePrefix.length();i < 16;i++)
			{
				key.append('v');
			}
		}
		return key.toString().getBytes();
	}

	/**
	 * Returns null when decryption fails for any reason, and readBytes passes that null on to its
	 * callers.
	 */
	private byte[] decrypt(byte[] cipherData)
	{
		byte[] plainText = null;
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(buildKey(), cipherAlgorithm);
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			plainText = cipher.doFinal(cipherData);
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch(NoSuchPaddingException e)
		{
			e.printStackTrace();
		}
		catch(InvalidKeyException e)
		{
			e.printStackTrace();
		}
		catch(IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		catch(BadPaddingException e)
		{
			e.printStackTrace();
		}
		return plainText;
	}

	/**
	 * Search the bytes in the cfg file for a line with the given key and returns the value if found.
	 * @return The value matching the key found in the cfg file or null if not found.
	 */
	public String getValue(String key)
	{
		String value = null;
		String[] values = readEntries();
		if(values != null)
		{
			for(String entry : values)
			{
				// Matching is by substring, so the first entry whose text contains key anywhere,
				// in its name or its value, is used. An entry with nothing after = splits into one
				// token and is skipped.
				if(entry.contains(key))
				{
					String[] tokens = entry.split("=");
					if(tokens != null && tokens.length > 1)
					{
						// Only the text between the first and second = is returned, so a value
						// that itself contains = is cut there.
						value = tokens[1];//The one after the = is the value
						break;
					}
				}
			}
		}
		return value;
	}

	/**
	 * Without replace, an existing matching entry leaves the file untouched; with replace, the
	 * first matching entry is rewritten in place. Otherwise the pair is appended. Example: for
	 * entries a=1 and b=2, setValue("a","3",true) writes a=3;b=2; and the trailing semicolon is
	 * dropped by split on the next read.
	 */
	public void setValue(String key, String value, boolean replace)
	{
		boolean written = false;
		String[] values = readEntries();
		StringBuilder content = new StringBuilder(1024);

		// When the file is missing or can't be decrypted, values is null and the file is rewritten
		// holding only this pair.
		if(values != null)
		{
			if(!replace)
			{
				for(String entry : values)
				{
					if(entry.contains(key))
					{
						return;
					}
				}
			}
			else
			{
				for(int i = 0;i < values.length;i++)
				{
					if(values[i].contains(key))
					{
						written = true;
						values[i] = key + "=" + value;
						break;
					}
				}
			}
			for(String entry : values)
			{
				content.append(entry + ";");
			}
		}
		if(!written)
		{
			content.append(key + "=" + value);
		}
		writeBytes(content.toString().getBytes());
	}

	/**
	 * Encrypts and overwrites the whole file. If encryption returns null, nothing is written, and
	 * I/O errors are only printed.
	 */
	public void writeBytes(byte[] content)
	{
		try
		{
			byte[] cryptoData = encrypt(content);
			if(cryptoData != null)
			{
				try(FileOutputStream fos = new FileOutputStream(file))
				{
					fos.write(cryptoData);
				}
			}
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the file is missing or decryption fails; the ciphertext is taken in one
	 * buffer sized by available().
	 */
	public byte[] readBytes()
	{
		FileInputStream fis;
		byte[] plainBytes = null;
		try
		{
			fis = new FileInputStream(file);
			byte[] cipherBytes = new byte[fis.available()];
			fis.read(cipherBytes);
			plainBytes = decrypt(cipherBytes);
			fis.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return plainBytes;
	}

	/**
	 * Decodes the bytes with the platform default charset and splits them on semicolons; returns
	 * null when no bytes were read.
	 */
	public String[] readEntries()
	{
		byte[] rawData = readBytes();
		String[] values = null;
		if(rawData != null && rawData.length > 0)
		{
			String strEntry = new String(rawData);
			values = strEntry.split(";");
		}
		return values;
	}

}
