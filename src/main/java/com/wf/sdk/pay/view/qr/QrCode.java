/*
 * Wraps a QR symbol encoded by ZXing. encodeText turns text into a square matrix of modules at the
 * chosen error-correction level, and getModule reads that matrix.
 */
package com.wf.sdk.pay.view.qr;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码：由 ZXing 编码，size 为每边的模块数
 */
public final class QrCode {

    /**
     * Only the medium level is offered here, and it maps to ZXing's M level.
     */
    public enum Ecc {
        MEDIUM(ErrorCorrectionLevel.M);

        private final ErrorCorrectionLevel level;

        Ecc(ErrorCorrectionLevel level) {
            this.level = level;
        }
    }

    /**
     * This is the width of ZXing's matrix, which is square because it is a QR symbol, so it also
     * serves as the height.
     */
    public final int size;
    private final ByteMatrix modules;

    private QrCode(ByteMatrix modules) {
        this.modules = modules;
        this.size = modules.getWidth();
    }

    public static QrCode encodeText(String text, Ecc ecl) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The UTF-8 hint makes ZXing encode text outside Latin-1, such as Chinese, as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QrCode(Encoder.encode(text, ecl.level, hints).getMatrix());
        } catch (WriterException e) {
            // A WriterException, for example when the text does not fit any QR version at this
            // level, becomes an unchecked exception for the caller.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 模块是否为深色，超出范围为浅色
     */
    public boolean getModule(int x, int y) {
        // A cell is dark only when ZXing stored 1 there. Coordinates outside the grid read as
        // light, so getModule(-1, 0) on a 21-module code is false. A renderer can draw a quiet
        // zone past the edges without its own bounds checks.
        return x >= 0 && x < size && y >= 0 && y < size && modules.get(x, y) == 1;
    }
}
