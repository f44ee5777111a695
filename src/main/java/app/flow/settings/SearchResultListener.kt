package app.flow.settings;

import app.chat.TagStore;
import app.localdb.AppContext;

class SearchResultListener(val view:SettingView):(List<TagStore.Tag>)->Unit{
    override fun invoke(it: List<TagStore.Tag>) {
        // The table update is handed to AppContext.instance rather than run here.
        AppContext.instance.post(TableUpdateAction(this, it))
    }
}
