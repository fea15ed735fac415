package com.common.utils.device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** QR code images of the addresses the screens show for scanning. */
object BitmapUtils {

    @JvmStatic
    fun createQrCode(text: String, width: Int, height: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height) { i ->
            if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    @JvmStatic
    fun createQrCode(text: String, size: Int): Bitmap = createQrCode(text, size, size)

    /** The code with the logo drawn in its middle, at a fifth of its size. */
    @JvmStatic
    fun createQrCode(text: String, size: Int, logo: Bitmap?): Bitmap {
        val code = createQrCode(text, size, size).copy(Bitmap.Config.ARGB_8888, true)
        if (logo != null) {
            val logoSize = size / 5
            val scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true)
            Canvas(code).drawBitmap(scaled, ((size - logoSize) / 2).toFloat(), ((size - logoSize) / 2).toFloat(), null)
        }
        return code
    }

    @JvmStatic fun encodeQrCode(text: String, width: Int, height: Int) = createQrCode(text, width, height)
    @JvmStatic fun createQrBitmap(text: String, width: Int, height: Int) = createQrCode(text, width, height)
    @JvmStatic fun createQrBitmap(text: String, size: Int) = createQrCode(text, size, size)
    @JvmStatic fun createBitmap(text: String, width: Int, height: Int) = createQrCode(text, width, height)
    @JvmStatic fun decodeSampled(text: String, width: Int, height: Int) = createQrCode(text, width, height)
    @JvmStatic fun loadBitmap(text: String, size: Int) = createQrCode(text, size, size)
}
