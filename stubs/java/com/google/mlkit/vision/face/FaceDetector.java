/*
 * Stand-in for ML Kit's FaceDetector. No face model can be had here, so a plain rule computed
 * from the photo answers: a photo of one flat colour holds no face, any other photo holds one
 * face covering the whole picture. The answer comes as a finished gms Task, like the real one.
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        List<Face> faces = new ArrayList<>();
        Bitmap bitmap = image.getBitmapInternal();
        if (!isOneColour(bitmap)) {
            faces.add(new Face(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
        }
        return Tasks.forResult(faces);
    }

    /**
     * Empty, unlike ML Kit's detector, which frees its model resources here.
     */
    public void close() {
    }

    private static boolean isOneColour(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        int stepX = Math.max(1, bitmap.getWidth() / 32);
        int stepY = Math.max(1, bitmap.getHeight() / 32);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                if (bitmap.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }
}
