package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import velvovex.applock.R;

public class ThemesFragment extends BaseFragment {

    private View rootView;
    private RecyclerView themeRecycler;
    private Button rateButton;
    private CardView rateCard;
    private ThemeAdapter themeAdapter;
    private List<Theme> themes;

    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        themeRecycler = (RecyclerView)rootView.findViewById(R.id.theme_recyclerview);
        themeRecycler.setLayoutManager(manager);
        themeRecycler.setNestedScrollingEnabled(false);

        rateCard = (CardView)rootView.findViewById(R.id.themes_cardview_rate_if_you_like);
        rateButton = (Button)rootView.findViewById(R.id.themes_rate_now_button);

        if (LockSettings.isRated()) {
            rateCard.setVisibility(View.GONE);
        }
    }

    private void rateApp() {
        PackageUtils.openStoreListing(getActivity().getPackageName(),getActivity());
        Toast.makeText(getActivity(),R.string.please_rate_us_fivestars_to_support,Toast.LENGTH_SHORT).show();

        LockSettings.setRated();
        LockSettings.setThemeChanged(true);
    }

    private void setupClickListeners() {
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
    }

    class ThemeLoadTask extends AsyncTask<Void, Void, Void> {

        protected Void loadThemes(Void... voids) {
            themes = ThemeProvider.getThemes();

            return null;
        }

        protected void showThemes(Void s) {
            super.onPostExecute(s);
            themeAdapter = new ThemeAdapter(getActivity(),themes);
            themeRecycler.setAdapter(themeAdapter);

            setContentShown(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadThemes(voids);
        }

        @Override
        protected void onPostExecute(Void s) {
            showThemes(s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_themes,container,false);
        setupRecycler();
        setupClickListeners();

        new ThemeLoadTask().execute();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
