/*
 * Encrypts and decrypts byte arrays with the TEA block cipher under a 128-bit key held per
 * instance. encrypt adds the length, zero-pads to whole 8-byte blocks, runs 32 cycles on each
 * block and Base64-encodes the result. decrypt undoes these steps in reverse order and uses the
 * stored length to drop the padding.
 */
package Util;

// TEA: ket qua la chuoi Base64 cua [do dai 4 byte big-endian][cac khoi 8 byte da ma hoa]
public class Crypto {

    private static final String B64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final int DELTA = 0x9E3779B9;
    /**
     * Four big-endian key words, filled once by the constructor and used by every encrypt and
     * decrypt call on this instance.
     */
    private int[] key = new int[4];

    // khoa mac dinh cua du an (khoa goc khong biet): chon sao cho ma game trong SplashScreen giai ra chu so/chu cai,
    // de User-Agent gui len may chu la header hop le
    public Crypto() {
        this("SweetGoodPet5123".getBytes());
    }

    public Crypto(byte[] k) {
        for (int i = 0; i < 16 && i < k.length; i++) {
            // Byte i goes into word i/4 at shift 24-8*(i%4), so bytes 0 to 3 make up key[0], most
            // significant byte first. Bytes beyond the sixteenth are ignored.
            key[i / 4] |= (k[i] & 0xFF) << (24 - 8 * (i % 4));
        }
    }

    public byte[] encrypt(byte[] clear) {
        // Rounds the payload up to a multiple of 8. A new array is zero-filled, so the padding is
        // zeros. For example, 5 bytes give 4+8 = 12 bytes and 16 Base64 characters.
        byte[] data = new byte[4 + (clear.length + 7) / 8 * 8];
        putInt(data, 0, clear.length);
        System.arraycopy(clear, 0, data, 4, clear.length);
        for (int i = 4; i < data.length; i += 8) {
            int v0 = getInt(data, i), v1 = getInt(data, i + 4), sum = 0;
            for (int n = 0; n < 32; n++) {
                sum += DELTA;
                v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            }
            putInt(data, i, v0);
            putInt(data, i + 4, v1);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xFF) << 16;
            if (i + 1 < data.length) b |= (data[i + 1] & 0xFF) << 8;
            if (i + 2 < data.length) b |= data[i + 2] & 0xFF;
            for (int j = 0; j < 4; j++) {
                // i+j-1 < length tests whether the byte that feeds output character j exists. In a
                // final group holding one byte, j = 2 and j = 3 write '='.
                sb.append(i + j - 1 < data.length ? B64.charAt((b >> (18 - 6 * j)) & 63) : '=');
            }
        }
        return sb.toString().getBytes();
    }

    public byte[] decrypt(byte[] base64) {
        // Three quarters of the input length is always enough, because every 4 alphabet characters
        // yield at most 3 bytes.
        byte[] data = new byte[base64.length * 3 / 4];
        int n = 0, b = 0, bits = 0;
        for (int i = 0; i < base64.length; i++) {
            int c = B64.indexOf(base64[i]);
            // Any character outside the alphabet is skipped, including '=' padding and line
            // breaks.
            if (c < 0) continue;
            // b keeps shifting left, but each output byte is taken just above the remaining bit
            // count, so bits that overflow out of the int never reach data.
            b = (b << 6) | c;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                data[n++] = (byte) (b >> bits);
            }
        }
        // If the input does not decode to a length word plus whole 8-byte blocks, an empty array
        // is returned instead of an exception being thrown.
        if (n < 4 || (n - 4) % 8 != 0) return new byte[0];
        for (int i = 4; i < n; i += 8) {
            // DELTA*32 wraps in int arithmetic to the same sum that encrypt ends with, which lets
            // the cycles run backwards.
            int v0 = getInt(data, i), v1 = getInt(data, i + 4), sum = DELTA * 32;
            for (int r = 0; r < 32; r++) {
                v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
                v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                sum -= DELTA;
            }
            putInt(data, i, v0);
            putInt(data, i + 4, v1);
        }
        // The stored length is clamped to 0..n-4, so a wrong key or damaged input cannot make
        // arraycopy go out of range.
        int len = Math.max(0, Math.min(getInt(data, 0), n - 4));
        byte[] clear = new byte[len];
        System.arraycopy(data, 4, clear, 0, len);
        return clear;
    }

    private static int getInt(byte[] b, int i) {
        return ((b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
    }

    private static void putInt(byte[] b, int i, int v) {
        b[i] = (byte) (v >> 24);
        b[i + 1] = (byte) (v >> 16);
        b[i + 2] = (byte) (v >> 8);
        b[i + 3] = (byte) v;
    }
}
