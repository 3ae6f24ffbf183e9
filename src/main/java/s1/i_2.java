package s1;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.sequences.Sequence;

/** Kotlin's FileTreeWalk under a short name: start and every file and directory below it. */
public final class i_2 implements Sequence<File> {
    private final FileTreeWalk walk;

    public i_2(File start, j_2 direction) {
        this.walk = FilesKt.walk(start, direction == j_2.BOTTOM_UP ? FileWalkDirection.BOTTOM_UP : FileWalkDirection.TOP_DOWN);
    }

    @Override
    public Iterator<File> iterator() {
        return this.walk.iterator();
    }
}
