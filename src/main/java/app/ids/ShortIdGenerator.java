package app.ids;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Generates a short random id from a version 4 UUID.
 * <p>
 * The UUID's bytes are base64 encoded (URL safe, without padding or line breaks)
 * and cut to 22 characters.
 */
public class ShortIdGenerator {

    /**
     * Mask ORed into the first byte after keepBits is applied. 112 fits in a signed byte, so
     * parseByte accepts it.
     */
    public final static byte setBits = Byte.parseByte("01110000", 2); // bits to be set to 1
    /**
     * Mask ANDed with the first byte. It keeps only the low four bits, so the top four always come
     * from setBits.
     */
    public final static byte keepBits = Byte.parseByte("00001111", 2); // bits to be unchanged, all others will be set to 0
    /**
     * The new unique short id
     *
     * @return unique short id (22 characters)
     */
    public String newShortId() {

        // Supplies the 128 random bits. The ids are random, not derived from any input.
        UUID uuid = UUID.randomUUID();

        // convert UUID to 128 bit
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[17]);
        // Big-endian order, so bytes[0] holds the top eight bits of the most significant long.
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());

        // the 17th byte is left for a copy of the first byte
        byte[] bytes = byteBuffer.array();
        // Kept before bytes[0] is overwritten. The top four bits of byte 16 still fall inside the
        // 22 kept characters (22 x 6 = 132 bits = 128 + 4), so the bits lost in the first byte
        // reappear at the end.
        bytes[16] = bytes[0]; // copy first byte to the end

        // set/keep first byte bits (see consts above)
        bytes[0] = (byte) (bytes[0] & keepBits | setBits);

        // 17 bytes give 23 characters without padding (15 bytes make 20, the last 2 make 3). The
        // output is base64 ASCII, so the default charset decodes it the same way.
        String shortId =
                new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), Charset.defaultCharset());
        // The 23rd character only holds bits of byte 16 past its top four. The first character is
        // always one of c, d, e, f, because the first six bits are 0111 plus two kept bits.
        shortId = shortId.substring(0, 22);

        return shortId;
    }

}
