/*
 * Makes sure the images for configured promotions are available locally before they are shown.
 * Both handlers read the comma-separated index lists that each promotion type in the config
 * carries, in the order PromoteTypes supplies. Each index is matched to a PromoteBean from the
 * promote list, entries whose package AppInstallUtil reports as installed are skipped, and the
 * chosen entry goes to ensureImageFile. handlePromotePics fetches an image for every distinct
 * index across all types, while handleQuickPromotePics fetches at most one per type. Each handler
 * calls AppInstallUtil.refresh once after all lookups.
 */
package promote.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PromoteLoader {

    /**
     * Checks from cheapest to costliest: a bundled drawable with the same base name wins, then a
     * file already saved in the promote folder. Only when neither exists does it download, on the
     * calling thread, and save under fileName.
     */
    public static void ensureImageFile(Context context, String imgUrl, String fileName) {
        String thisDir = PromoteFileUtil.getPromoteDir(context);

        if (PromoteFileUtil.hasDrawableResource(context, fileName)) {
            return;
        }

        if (PromoteFileUtil.fileExists(thisDir, fileName)){
            return;
        }
        PromoteFileUtil.downloadAndSaveImage(context, imgUrl, thisDir, fileName);
    }

    public static void handlePromotePics(Context context, final ConfigBean configBean){
        if(configBean == null){
            return;
        }
        List<ConfigBean.PromoteBean> promotes = configBean.getPromoteList();
        if(promotes == null){
            return;
        }
        ArrayList<String> promoteInds = new ArrayList<>();
        // One slot per entry of PROMOTE_ORDER, holding that type's index string, or "" when the
        // config lacks that type.
        String[] typeInds = new String[PromoteTypes.PROMOTE_ORDER.length];
        for(int i = 0; i < PromoteTypes.PROMOTE_ORDER.length; ++i){
            switch(PromoteTypes.PROMOTE_ORDER[i]) {
                case 1:
                    typeInds[i] = (configBean.getPromoteInsert() != null) ? configBean.getPromoteInsert().getPromoteInd() : "";
                    break;
                case 2:
                    typeInds[i] = (configBean.getPromoteBanner() != null) ? configBean.getPromoteBanner().getPromoteInd() : "";
                    break;
                case 3:
                    typeInds[i] = (configBean.getPromoteIcon1() != null) ? configBean.getPromoteIcon1().getPromoteInd() : "";
                    break;
                case 4:
                    typeInds[i] = (configBean.getPromoteExit() != null) ? configBean.getPromoteExit().getPromoteInd() : "";
                    break;
                case 5:
                    typeInds[i] = (configBean.getPromoteCustom() != null) ? configBean.getPromoteCustom().getPromoteInd() : "";
                    break;
                default: // 0 and any other type: enter
                    typeInds[i] = (configBean.getPromoteEnter() != null) ? configBean.getPromoteEnter().getPromoteInd() : "";
                    break;
            };
        }
        // Merges all the lists while keeping first-seen order and dropping repeats, so "3,1" and
        // "1,4" give 3, 1, 4 and each image is ensured once.
        for(String inds : typeInds){
            if(inds == null || "".equals(inds)){
                continue;
            }
            // split does not trim, so an entry such as " 4" fails parseInt below and is skipped.
            String[] indList = inds.split(",");
            for(String ind : indList){
                if(!promoteInds.contains(ind)) {
                    promoteInds.add(ind);
                }
            }
        }
        for(String ind : promoteInds){
            if(ind == null || "".equals(ind))
                continue;
            int index = 0;
            ConfigBean.PromoteBean promote = null;
            boolean exist = false;
            try {
                // A non-numeric index is skipped instead of aborting the remaining ones.
                index = Integer.parseInt(ind);
            }
            catch(Exception ex){
                continue;
            }
            // Scans the whole list for the first entry with this index whose package is not
            // installed; later entries with the same index are only tried when earlier ones are
            // installed.
            for(int i = 0; i < promotes.size(); ++i){
                promote = promotes.get(i);
                if(promote.getIndex() != index){
                    continue;
                }
                if(AppInstallUtil.isInstalled(context, promote.getPkg())){
                    continue;
                }
                exist = true;
                break;
            }
            // promote still holds the last scanned entry when nothing matched, so it is only used
            // when exist is set.
            if(exist){
                ensureImageFile(context, promote.getImage(), promote.getFileName());
            }
        }
        // Called once here, after every lookup, not after each isInstalled check.
        AppInstallUtil.refresh();
    }

    public static void handleQuickPromotePics(Context context, final ConfigBean configBean) {
        if(configBean == null) return;
        List<ConfigBean.PromoteBean> promotes = configBean.getPromoteList();
        if (promotes == null) return;

        // Unlike handlePromotePics, indices are not merged across types, so an index listed under
        // two types is processed twice; once the first download has saved the file,
        // ensureImageFile returns early the second time.
        for (int i = 0; i < PromoteTypes.QUICK_ORDER.length; ++i) {
            String promoteIndStr = "";
            switch (PromoteTypes.QUICK_ORDER[i]) {
                case 1: {
                    promoteIndStr = (configBean.getPromoteInsert() != null) ? configBean.getPromoteInsert().getPromoteInd() : "";
                    break;
                }
                case 2: {
                    promoteIndStr = (configBean.getPromoteBanner() != null) ? configBean.getPromoteBanner().getPromoteInd() : "";
                    break;
                }
                case 3: {
                    promoteIndStr = (configBean.getPromoteIcon1() != null) ? configBean.getPromoteIcon1().getPromoteInd() : "";
                    break;
                }
                case 4: {
                    promoteIndStr = (configBean.getPromoteExit() != null) ? configBean.getPromoteExit().getPromoteInd() : "";
                    break;
                }
                case 5: {
                    promoteIndStr = (configBean.getPromoteCustom() != null) ? configBean.getPromoteCustom().getPromoteInd() : "";
                    break;
                }
                default: { // 0 and any other type: enter
                    promoteIndStr = (configBean.getPromoteEnter() != null) ? configBean.getPromoteEnter().getPromoteInd() : "";
                    break;
                }
            }
            if(promoteIndStr == null || promoteIndStr.isEmpty()){
                continue;
            }
            // only the first promote of this type that is not installed gets its image
            for (String s : promoteIndStr.split(",")) {
                if (s == null || "".equals(s)) continue;
                int index = 0;
                ConfigBean.PromoteBean promote = null;
                boolean exist = false;
                try {
                    index = Integer.parseInt(s);
                } catch (Exception ex) {
                    continue;
                }
                // With "7,2,9", where 7's package is installed and 2's is not, 2's image is
                // ensured and 9 is never looked at.
                for (int j = 0; j < promotes.size(); ++j) {
                    promote = promotes.get(j);
                    if (promote.getIndex() != index) {
                        continue;
                    }
                    if (AppInstallUtil.isInstalled(context, promote.getPkg())) {
                        continue;
                    }
                    exist = true;
                    break;
                }
                if (exist) {
                    ensureImageFile(context, promote.getImage(), promote.getFileName());
                    // Leaves this type's list after the first hit and moves on to the next type in
                    // QUICK_ORDER.
                    break;
                }
            }
        }
        AppInstallUtil.refresh();
    }

}
