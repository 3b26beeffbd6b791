/*
 * Turns image format labels into ImageFileFormat values using a reverse table kept in step with
 * the forward one.
 */
package app.terminal.codes;

import app.domain.ImageFileFormat;
import java.util.HashMap;
import java.util.Map;

public final class ImageFormatMapper {

    private static final Map<ImageFileFormat, String> labelByKey = new HashMap<>();
    private static final Map<String, ImageFileFormat> keyByLabel;

    static {
        labelByKey.put(ImageFileFormat.JPEG, "Jpeg");
        labelByKey.put(ImageFileFormat.PNG, "Png");
        labelByKey.put(ImageFileFormat.BMP, "Bmp");

        // Labels have only a leading capital, so "JPEG" or "jpeg" do not match "Jpeg".
        keyByLabel = new HashMap<>();
        keyByLabel.put("Jpeg", ImageFileFormat.JPEG);
        keyByLabel.put("Png", ImageFileFormat.PNG);
        keyByLabel.put("Bmp", ImageFileFormat.BMP);
    }

    /**
     * Unknown or null names return null.
     */
    public static ImageFileFormat fromName(String name) {
        return keyByLabel.get(name);
    }
}
