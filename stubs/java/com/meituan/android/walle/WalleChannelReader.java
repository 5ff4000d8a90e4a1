// Stand-in for Walle's WalleChannelReader (not served by any registry). Reads the channel from the app's APK:
// the JSON value of id 0x71777777 in the APK Signing Block just before the ZIP central directory. An APK
// without that block (an unsigned build, or no APK at all) has no channel: null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static ChannelInfo getChannelInfo(Context context) {
        String apk = context.getApplicationInfo() != null ? context.getApplicationInfo().sourceDir : null;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long eocd = -1;
            for (long p = f.length() - 22; p >= Math.max(0, f.length() - 22 - 0xffff); p--) {
                f.seek(p);
                if (Integer.reverseBytes(f.readInt()) == 0x06054b50) {
                    eocd = p;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            f.seek(eocd + 16);
            long cdOffset = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
            if (cdOffset < 32) {
                return null;
            }
            byte[] tail = new byte[24];
            f.seek(cdOffset - 24);
            f.readFully(tail);
            if (!"APK Sig Block 42".equals(new String(tail, 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = ByteBuffer.wrap(tail, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            byte[] block = new byte[(int) (blockSize - 24)];
            f.seek(cdOffset - blockSize);
            f.readFully(block);
            ByteBuffer pairs = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
            while (pairs.remaining() >= 12) {
                int len = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    String json = new String(block, pairs.position(), len - 4, StandardCharsets.UTF_8);
                    return new ChannelInfo(new JSONObject(json).optString("channel", null));
                }
                pairs.position(pairs.position() + len - 4);
            }
        } catch (Exception e) {
            // an unreadable APK has no channel to give
        }
        return null;
    }
}
