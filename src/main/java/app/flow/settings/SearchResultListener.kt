package app.flow.settings;

import app.chat.TagStore;
import app.localdb.AppContext;

class SearchResultListener(val view:SettingView):(List<TagStore.Tag>)->Unit{
    override fun invoke(it: List<TagStore.Tag>) {
        // The table update is handed to AppContext.executor rather than run here.
        AppContext.executor.execute(TableUpdateAction(this, it))
    }
}
