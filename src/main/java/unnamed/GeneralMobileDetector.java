package unnamed;

import android.os.Build;
import android.util.Log;

public class GeneralMobileDetector {
    public GeneralMobileDetector() {
    }
    private static Double[] zeros = {0.0,0.0};
    private static String[] knownModels = {"Discovery Air","GM Discovery II","GM Discovery II+","GM Discovery Mini","Discovery Quadro","General Mobile 4G", "Discovery", "GENERAL MOBILE","GM","gm","GENERAL_MOBILE","GENERAL","General","general","Discovery Elite","discovery"};

    /**
     * Substring match against Build.MODEL, so short entries such as "GM" match any model
     * containing them. Returns on the first hit.
     */
    public static boolean isGeneralMobile() {
        boolean isGeneralMobile = false;
        for (String model : knownModels){
            isGeneralMobile = getModel().contains(model);
            if (isGeneralMobile) {
                Log.w("IsGeneralMobile", model + " detected!"); return true;
            }
        }
        Log.w("IsGeneralMobile", " no it isnt");
        Log.w("IsGeneralMobile", Build.MODEL);
        return isGeneralMobile;
    }
    private static String getModel() {
        return Build.MODEL;
    }
}
