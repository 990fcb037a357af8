/*
 * Encrypts and decrypts IPMI payloads in place with AES-128 in CBC mode. A 16-byte IV forms the
 * confidentiality header, and a padding trailer ends in a byte holding the pad count. setSIK must
 * run first, and both payload methods throw a session-state exception while no key is set. For
 * encryption, encryptInit records the plain data length that fixes the trailer size. The packet's
 * payload must already span header, data and trailer. Decryption reads the IV from the packet,
 * decrypts the rest and stores the header, data and trailer lengths on the packet.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.CommBufferException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoEngine_AES_CBC_128 implements CryptoEngine {
	
	public static final int AES_KEY_SIZE = 16;	// number of bytes
	public static final int AES_BLOCK_SIZE = 16;	// number of bytes

	/**
	 * Null until setSIK runs; both payload methods check it before touching the packet.
	 */
	protected byte[] cipherKey = null;
	/**
	 * Plain data length from encryptInit; it sets the trailer size and where padding starts, so it
	 * must match the packet later passed to encryptPayload.
	 */
	protected int dataLen = 0;
	
	/**
	 * Returns 1, the number CryptoFactory maps to this engine.
	 */
	public int getAlgorithm() {
		// confidentiality algorithm AES-CBC-128
		return 1;
	}

	public void setSIK(IPMISession session) {
		cipherKey = new byte[AES_KEY_SIZE];
		// K2 is derived from the session's RAKP auth and SIK values; only its first 16 bytes
		// become the AES key.
		byte[] K2 = IntegrityEngineHMAC_x.generateK2(session.getRAKPAuth(), session.getRAKPSIK());
		System.arraycopy(K2, 0, cipherKey, 0, AES_KEY_SIZE);
		ASMLog.verbose.println("CryptoEngine_AES_CBC_128.setSIK()");
	}

	public void encryptInit(int dataLength) {
		dataLen = dataLength;
	}

	public void encryptPayload(IPMISessionPacket packet) throws SPException {
		byte[] packetData = packet.getData();
		int payloadOffset = packet.getPayloadOffset();		// this points at the beginning of the confidentiality header
		int payloadLength = packet.getPayloadLength();		// this includes the confidentiality header, data, padding and trailer
		// Padding starts right after the header and the data: with payloadOffset 20 and dataLen 5
		// it starts at 20+16+5 = 41.
		int trailerOffset = payloadOffset + getHeaderLength() + dataLen;

		// the padding length does not include space for the padLength field of the trailer
		int padLength = getTrailerLength() - 1;
		
		ASMLog.verbose.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
					"  packet before encrypt = " + IntelByteBuffer.BytesToSeparatedString(packetData, 0, packetData.length) + "\n" +
					"  payloadOffset = " + payloadOffset + "\n" +
					"  payloadLength = " + payloadLength + "\n" +
					"  trailerOffset = " + trailerOffset + "\n" +
					"  trailerLength = " + padLength);

		// ensure payload is a block multiple
		if ((payloadLength % AES_BLOCK_SIZE) != 0) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  Invalid payload length");
			// NoPadding needs whole blocks, so a bad length is rejected before any byte of the
			// packet changes.
			throw new CommBufferException("Invalid block size in IPMI payload");
		}

		// verify SIK
		if (cipherKey == null) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  cipher is NULL");
			throw new CommSessionStateException("AES128 SIK cipher has not been initialized", 3);
		}
		// fill padBytes appropriately
		for (int offset = 0; offset < padLength; offset++)
			packetData[trailerOffset + offset] = (byte) (offset + 1);
		// With dataLen 5 the trailer is 11 bytes: pad bytes 1 to 10, then the count 10, so header,
		// data and trailer total 32. With dataLen 16 the trailer is 15 pad bytes plus the count.
		packetData[trailerOffset + padLength] = (byte) padLength;

		ASMLog.verbose.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  padding length = " + padLength + "\n" +
										"    padding data = " + IntelByteBuffer.BytesToSeparatedString(packetData, trailerOffset, padLength + 1));

		// setup algorithm parameters
		SecretKeySpec keySpec = new SecretKeySpec(cipherKey, "AES");

		try {
			// NoPadding, because the trailer written above already fills out the last block.
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			// No IV is passed, so the provider generates a random one, which is read back with
			// getIV.
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);

			// use the random IV generated for the cipher as the confidentiality header
			// note: The AES CBC IV is always 16 bytes for 128 bit key and block size for AES.
			byte[] randomData = cipher.getIV();
			// The IV goes into the header slot in plain form so the receiver can rebuild the
			// cipher from it.
			System.arraycopy(randomData, 0, packetData, payloadOffset, randomData.length);
			
			ASMLog.verbose.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"    cipher input len = " + AES_BLOCK_SIZE + "\n" +
										"   cipher output len = " + cipher.getOutputSize(AES_BLOCK_SIZE) + "\n" +
										"           cipher IV = " + IntelByteBuffer.BytesToSeparatedString(cipher.getIV(), 0, cipher.getIV().length) + "\n" +
										"           IV length = " + randomData.length + "\n" +
										"             IV data = " + IntelByteBuffer.BytesToSeparatedString(randomData, 0, randomData.length));

			// Everything after the header, trailer included, is encrypted: a 32-byte payload has
			// its last 16 bytes encrypted. The result is copied back over the same positions.
			byte[] encryptData = cipher.doFinal(packetData, payloadOffset + AES_BLOCK_SIZE, payloadLength - AES_BLOCK_SIZE);
			System.arraycopy(encryptData, 0, packetData, payloadOffset + AES_BLOCK_SIZE, payloadLength - AES_BLOCK_SIZE);

		} catch (NoSuchAlgorithmException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  NoSuchAlgorithmException caught");
		} catch (NoSuchPaddingException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  NoSuchPaddingException caught");
		} catch (BadPaddingException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  BadPaddingException caught");
		} catch (InvalidKeyException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  InvalidKeyException caught");
		} catch (IllegalBlockSizeException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  IllegalBlockSizeException caught");
		}

		ASMLog.verbose.println("CryptoEngine_AES_CBC_128.encryptPayload() :\n" +
										"  packet after encrypt= " + IntelByteBuffer.BytesToSeparatedString(packetData, 0, packetData.length));
	}

	/**
	 * Checks the block length and the key, then decrypts the body in place using the IV from the
	 * header. It reads the pad count from the last byte and records the lengths on the packet.
	 */
	public void decryptPayload(IPMISessionPacket packet) throws SPException {
		byte[] packetData = packet.getData();
		int payloadOffset = packet.getPayloadOffset();			// this points at the beginning of the confidentiality header
		int payloadLength = packet.getPayloadLength();			// this includes the confidentiality header

		ASMLog.verbose.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  payloadOffset = " + payloadOffset + "\n" +
										"  payloadLength = " + payloadLength);

		// ensure payload is a block multiple
		if ((payloadLength % AES_BLOCK_SIZE) != 0) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  Invalid payload length");
			throw new CommBufferException("Invalid block size in IPMI payload");
		}

		// verify SIK
		if (cipherKey == null) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  cipher is NULL");
			throw new CommSessionStateException("AES128 SIK cipher has not been initialized", 3);
		}

		// setup algorithm parameters
		IvParameterSpec ivps = new IvParameterSpec(packetData, payloadOffset, AES_BLOCK_SIZE);
		// The IV is the first 16 bytes of the payload, where encryptPayload writes it.
		SecretKeySpec keySpec = new SecretKeySpec(cipherKey, "AES");

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivps);
			// Output overwrites the ciphertext at the same offset, so after this call the packet
			// holds plaintext.
			cipher.doFinal(packetData, payloadOffset + AES_BLOCK_SIZE, payloadLength - AES_BLOCK_SIZE,
											packetData, payloadOffset + AES_BLOCK_SIZE);

			int headerLength = AES_BLOCK_SIZE;	// the IV forms the confidentiality header
			// The last plaintext byte is the pad count, and the +1 adds the count byte: a count of
			// 10 gives an 11-byte trailer, leaving 32-16-11 = 5 data bytes in a 32-byte payload.
			int trailerLength = (packetData[payloadOffset + payloadLength - 1] & 0xFF) + 1;
			// A count reaching into the header, such as 20 in a 32-byte payload (trailer 21 > 16),
			// would give a negative data length.
			if (trailerLength > payloadLength - headerLength) {
				ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  Invalid pad length");
				throw new CommBufferException("Invalid pad length in IPMI payload");
			}
			int dataLength = payloadLength - headerLength - trailerLength;
			ASMLog.verbose.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  headerLength = " + headerLength + "\n" +
										"  dataLength = " + dataLength + "\n" +
										"  trailerLength = " + trailerLength + "\n" +
										"  payload = " + IntelByteBuffer.BytesToSeparatedString(packetData, payloadOffset, payloadLength));
			// Callers find the plaintext through these lengths instead of the raw payload bounds.
			packet.setPayloadInfo(headerLength, dataLength, trailerLength);

		} catch (NoSuchAlgorithmException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  NoSuchAlgorithm exception");
		} catch (InvalidAlgorithmParameterException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  InvalidAlgorithmParameterException exception");
		} catch (NoSuchPaddingException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  NoSuchPaddingException exception");
		} catch (BadPaddingException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  BadPaddingException exception");
		} catch (InvalidKeyException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  InvalidKeyException exception");
		} catch (ShortBufferException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  ShortBufferException exception");
		} catch (IllegalBlockSizeException e) {
			ASMLog.error.println("CryptoEngine_AES_CBC_128.decryptPayload() :\n" +
										"  IllegalBlockSizeException exception");
		}
	}

	/**
	 * Always 16 bytes, the space for the IV.
	 */
	public int getHeaderLength() {
		// this returns the length to reserve for the confidentiality header for AES CBC
		return AES_BLOCK_SIZE;
	}

	/**
	 * Depends on the last encryptInit: dataLen 5 gives 11, and dataLen 16 gives 16 rather than 0,
	 * so the result is always between 1 and 16.
	 */
	public int getTrailerLength() {
		// this returns the length of the confidentiality trailer for the current dataLen
		// This includes the pad data.
		int trailerLength = AES_BLOCK_SIZE - (dataLen % AES_BLOCK_SIZE);
		
		return trailerLength;
	}

}
