/*
 * Prints, in hex, the ids that a screen of the app looks up through the app's R class, then the
 * attribute ids that the scissors CropView reads from its styleable array. The app ids are printed
 * directly in main, while each styleable lookup goes through read, which indexes the shared array
 * with an index constant.
 */
import com.dm.memery2.R;

/** Uses the R classes as the app's code does, and prints the ids it gets. */
public class ShowIds {
    public static void main(String[] args) {
        // A screen: setContentView(R.layout.main), findViewById(R.id.crop_view), getString(R.string.ApplicationName).
        System.out.printf("R.layout.main             0x%08x%n", R.layout.main);
        System.out.printf("R.id.crop_view            0x%08x%n", R.id.crop_view);
        System.out.printf("R.string.ApplicationName  0x%08x%n", R.string.ApplicationName);

        // The scissors CropView: obtainStyledAttributes(attrs, R.styleable.CropView), then a read at each index.
        int[] cropView = com.lyft.android.scissors.R.styleable.CropView;
        read(cropView, "cropviewViewportHeightRatio",
                com.lyft.android.scissors.R.styleable.CropView_cropviewViewportHeightRatio);
        read(cropView, "cropviewViewportHeaderFooterColor",
                com.lyft.android.scissors.R.styleable.CropView_cropviewViewportHeaderFooterColor);
        read(cropView, "cropviewMaxScale", com.lyft.android.scissors.R.styleable.CropView_cropviewMaxScale);
        read(cropView, "cropviewMinScale", com.lyft.android.scissors.R.styleable.CropView_cropviewMinScale);
    }

    /**
     * Indexes the array with the constant, so an index past its end throws
     * ArrayIndexOutOfBoundsException instead of printing; %08x pads each id to eight hex digits,
     * so 5 prints as 00000005.
     */
    private static void read(int[] styleable, String attr, int index) {
        System.out.printf("CropView[%d] %-34s 0x%08x%n", index, attr, styleable[index]);
    }
}
