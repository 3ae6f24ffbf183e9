// Stand-in for the ML Kit text-recognition task (the bundled recognizer model). It reads the text
// of an image with Debian's tesseract, run as a process on a temporary PNG written from the
// image's Bitmap, using Arabic and English when both are installed, else English.
package detection;

import android.graphics.Bitmap;
import async.SubscribeResult;
import billing.ReceiptInfo;
import errors.ApiError;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import options.ModelOptions;
import vision.InputImage;

public final class ComponentInstance {
    /** ML Kit error codes: the call was cancelled, and an internal failure. */
    public static final int CANCELLED = 1;
    public static final int INTERNAL = 13;

    private static String languages;

    public final ModelOptions options;

    public ComponentInstance(ModelOptions options) {
        this.options = options;
    }

    /** Runs the recognition call on executor unless cancelled is set first; returns its task. */
    public SubscribeResult a(Executor executor, Callable callable, AtomicBoolean cancelled) {
        SubscribeResult task = new SubscribeResult();
        executor.execute(() -> {
            if (cancelled.get()) {
                task.fail(new ApiError("The detector was closed", CANCELLED));
                return;
            }
            try {
                task.succeed(callable.call());
            } catch (Exception e) {
                task.fail(e);
            }
        });
        return task;
    }

    /** The text tesseract reads in the image, lines separated by '\n'. */
    public ReceiptInfo recognize(InputImage image) throws ApiError {
        File png = null;
        try {
            png = File.createTempFile("receipt", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                if (!image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new ApiError("The image could not be written as PNG", INTERNAL);
                }
            }
            List<String> command = new ArrayList<>();
            command.add("tesseract");
            command.add(png.getPath());
            command.add("stdout");
            command.add("-l");
            command.add(languages());
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = readAll(process.getInputStream());
            int exit = process.waitFor();
            if (exit != 0) {
                throw new ApiError("tesseract failed with exit code " + exit, INTERNAL);
            }
            return new ReceiptInfo(text.trim());
        } catch (IOException e) {
            throw new ApiError("Text recognition failed: " + e.getMessage(), INTERNAL);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ApiError("Text recognition was interrupted", CANCELLED);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    /** "ara+eng" when tesseract has both languages installed, else "eng". */
    private static synchronized String languages() throws IOException, InterruptedException {
        if (languages == null) {
            Process process = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            boolean arabic = false;
            for (String line : readAll(process.getInputStream()).split("\n")) {
                if (line.trim().equals("ara")) {
                    arabic = true;
                }
            }
            process.waitFor();
            languages = arabic ? "ara+eng" : "eng";
        }
        return languages;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
