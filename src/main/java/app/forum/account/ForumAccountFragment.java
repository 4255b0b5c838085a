/*
 * Shows a forum module's account screen: onActivityCreated hides two card views and starts
 * LoadAccountTask, which loads forum info and, if needed, signs in with stored credentials and
 * loads the user profile off the main thread. Its onPostExecute then builds an AccountCard and a
 * CommunityCard from the shared account object and puts them in those views. Rows are chosen from
 * the account's sign-in state and feature flags, and tapping a row starts the matching forum
 * activity with the module id. The refresh menu item and a matching activity result rerun the
 * load, and submitting a search query opens the search activity.
 */
package app.forum.account;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.common.ColorHelper;
import app.common.ExceptionLogger;
import app.data.model.ForumModule;
import app.util.BackgroundTask;
import app.util.MenuIconHelper;

import com.appyet.activity.MainActivity;
import com.appyet.activity.forum.ForumConversationActivity;
import com.appyet.activity.forum.ForumMessageActivity;
import com.appyet.activity.forum.ForumPeopleActivity;
import com.appyet.activity.forum.ForumProfileActivity;
import com.appyet.activity.forum.ForumSearchActivity;
import com.appyet.activity.forum.ForumSettingsActivity;
import com.appyet.activity.forum.ForumSignInActivity;
import com.appyet.activity.forum.ForumSignUpActivity;
import com.appyet.activity.forum.ForumStatisticsActivity;
import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.football.buzz.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and read by the inner cards, row click handlers and static accessors; account
 * is fetched once in onActivityCreated and the sign-out handler changes that same object, so any
 * card built afterwards sees its current state.
 */
public class ForumAccountFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public ApplicationContext appContext;
    public SearchView searchView;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why onQueryTextSubmit checks it before
     * collapsing.
     */
    public MenuItem searchItem = null;
    /**
     * Read from the fragment arguments and passed as ARG_MODULE_ID to every activity this screen
     * starts.
     */
    public long moduleId;
	public ForumModule account;
	public CardViewNative accountCard;
	public CardViewNative forumCard;
	/**
	 * Holds the most recent load so the refresh handler can tell whether one is still running.
	 */
	public LoadAccountTask loadTask;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
        // The cast requires the application object to be ApplicationContext; every later manager,
        // preference and theme lookup goes through it.
        appContext = (ApplicationContext) getActivity().getApplicationContext();
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getLong returns 0 when the key is absent, so a missing argument yields module id
        // 0 rather than an exception here.
        moduleId = getArguments().getLong("ARG_MODULE_ID");
		account = appContext.forumManager.getModule(moduleId);
		// Both card views are looked up on the activity and hidden until
		// LoadAccountTask.onPostExecute has content to put in them.
		accountCard = getActivity().findViewById(R.id.card_account);
		accountCard.setVisibility(View.GONE);
		forumCard = getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);
		// The load must start after accountCard and forumCard are assigned, because onPostExecute
		// reads them through getAccountCard and getForumCard.
		loadTask = new LoadAccountTask();
		loadTask.execute();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		
		// check theme
		if (appContext.themeManager.isDarkTheme()){
			v = inflater.inflate(R.layout.forum_account_dark, null);
		}
		else {
			v = inflater.inflate(R.layout.forum_account_light, null);
		}

        return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        setMenuVisibility(true);
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forum_browse_option_menu, menu);
		
        try {
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh); 
            searchItem = menu.findItem(R.id.menu_search);
            // Search shows only when guests may search or the user is signed in, and only inside
            // MainActivity; for example, a signed-out user on a module without guest search gets
            // the item hidden.
            if ((account.isGuestSearchAllowed() || account.isSignedIn()) && (getActivity() instanceof MainActivity)) {
                searchItem.setVisible(true);
                searchView = (SearchView) searchItem.getActionView();
                setupSearchView();

                // Icon tint follows the action bar: when the contrast colour of its background is
                // white, the refresh and search icons are tinted white, otherwise grey600. Both
                // branches set the same drawables.
                if(ColorHelper.getContrastColor(appContext.themeManager.getThemeSettings().ActionBarBgColor) == Color.WHITE) {
                    refreshItem.setIcon(R.drawable.refresh);
                    MenuIconHelper.tintIcon(appContext, refreshItem, R.color.white);
                    searchItem.setIcon(R.drawable.magnify);
                    MenuIconHelper.tintIcon(appContext, searchItem, R.color.white);
                } else {
                    refreshItem.setIcon(R.drawable.refresh);
					MenuIconHelper.tintIcon(appContext, refreshItem, R.color.grey600);
                    searchItem.setIcon(R.drawable.magnify);
					MenuIconHelper.tintIcon(appContext, searchItem, R.color.grey600);
                }
            } else {
                searchItem.setVisible(false);
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
        }
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
		if (item.getItemId() == R.id.menu_refresh) {
			// A new load starts only if none exists or the last one has FINISHED, so repeated taps
			// during loading do not run loads side by side.
			if (loadTask == null || loadTask.getStatus() == BackgroundTask.Status.FINISHED) {
				loadTask = new LoadAccountTask();
				loadTask.execute();
			}
        }

        return super.onOptionsItemSelected(item);
    }
	
	@Override
    public boolean onQueryTextSubmit(String query) {
        // The query and module id go to ForumSearchActivity, started from the application context
        // rather than the activity.
        Intent intent = new Intent(appContext, ForumSearchActivity.class);
        intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);
        appContext.startActivity(intent);

        // Clear and close the Action View
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false leaves text changes to SearchView's default handling; only submit is
        // acted on.
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }
	
	/**
	 * Called from onCreateOptionsMenu only after searchView has been taken from the search item's
	 * action view. The searchable info comes from the host activity's component, and the listeners
	 * are set to this fragment so a submit reaches onQueryTextSubmit.
	 */
	public final void setupSearchView() {
        try {
            searchView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            searchView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            searchView.setIconifiedByDefault(true);
            searchView.setQueryHint(getString(R.string.search));
            SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
                searchView.setSearchableInfo(info);
            }
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
        }
    }
	
	/**
	 * Called through showLoading from LoadAccountTask.onPreExecute; if the view is gone the lookup
	 * throws and the error is only logged.
	 */
	public final void showProgressBar() {
        try {
			ProgressBar pb = getView().findViewById(R.id.progress);
            pb.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
        }
    }

	/**
	 * The bar is not hidden at once: the fade animation runs first, and HideProgressListener sets
	 * it to GONE when the animation ends.
	 */
	public final void fadeOutProgress() {
        try {
            if (getView() != null) {
                ProgressBar pb = getView().findViewById(R.id.progress);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
                anim.setAnimationListener(new HideProgressListener(pb));
                pb.startAnimation(anim);
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
        }
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 starts a fresh load regardless of loadTask's status, rebuilding both
        // cards from the account's current state.
        if (requestCode == 111) {
			loadTask = new LoadAccountTask();
			loadTask.execute();
		}
	}

	/**
	 * Only the end of the animation matters; it hides the bar so the faded view stops taking up
	 * layout space.
	 */
	public class HideProgressListener implements Animation.AnimationListener {

        public ProgressBar progressBar;

        public HideProgressListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // do nothing
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // do nothing
        }

    }

	/**
	 * The account actions card. Its header and rows are worked out when init is called, so one
	 * built instance reflects the account at that moment, and LoadAccountTask builds a new
	 * instance on each load.
	 */
	public class AccountCard extends CardWithList {
        public List<CardWithList.ListObject> rows;

        public AccountCard(Context context) {
            super(context);
        }

        @Override
        public void initCard() {
        }

        @Override
        public CardHeader initCardHeader() {
            // The user name is the title only when signed in with a non-empty name; otherwise the
            // generic account string is used and avatarUrl stays null, so the header shows the
            // theme's default avatar.
            AccountHeaderCard header = new AccountHeaderCard(getContext());
			if (account.isSignedIn() && !TextUtils.isEmpty(account.user.userName)) { 
				header.setTitle(account.user.userName);
				header.avatarUrl = account.user.avatarUrl;
			}
			else {
				header.setTitle(getString(R.string.account));
			}
            return header;
        }

        @Override
        public List<CardWithList.ListObject> initChildren() {
            // The order of these checks is the display order. For example, signed out with sign-up
            // enabled gives Sign in, Sign up; signed in with messages on and conversations off
            // gives Messages, Profile, Sign out.
            rows = new ArrayList<CardWithList.ListObject>();
			
			if (!account.isSignedIn()) {
				// Signin
				AccountRow signinrow = new AccountRow(this);
				signinrow.label = getString(R.string.sign_in);
				signinrow.action = "SIGNIN";
				signinrow.iconRes = R.drawable.account_outline;
				rows.add(signinrow);
			}

			if (!account.isSignedIn() && account.isSignUpEnabled()) {
				// Signup
				AccountRow signuprow = new AccountRow(this);
				signuprow.label = getString(R.string.sign_up);
				signuprow.action = "SIGNUP";
				signuprow.iconRes = R.drawable.account_outline;
				rows.add(signuprow);
			}
			
			if (account.isSignedIn() && account.isMessageEnabled()) {
				// Message
				AccountRow messagerow = new AccountRow(this);
				messagerow.label = getString(R.string.messages);
				messagerow.action = "MESSAGE";
				messagerow.iconRes = R.drawable.message_text_outline;
				rows.add(messagerow);
			}
			
			if (account.isSignedIn() && account.isConversationEnabled()) {
				// Conversation
				AccountRow conversationrow = new AccountRow(this);
				conversationrow.label = getString(R.string.conversations);
				conversationrow.action = "CONVERSATION";
				conversationrow.iconRes = R.drawable.message_text_outline;
				rows.add(conversationrow);
			}
			
			if (account.isSignedIn()) {
				// Profile
				AccountRow profilerow = new AccountRow(this);
				profilerow.label = getString(R.string.profile);
				profilerow.action = "PROFILE";
				profilerow.iconRes = R.drawable.account_outline;
				rows.add(profilerow);
			}
			
			if (account.isSignedIn()) {
				// SignOut
				AccountRow signoutrow = new AccountRow(this);
				signoutrow.label = getString(R.string.sign_out);
				signoutrow.action = "SIGNOUT";
				signoutrow.iconRes = R.drawable.logout_variant;
				rows.add(signoutrow);
			}

            return rows;
        }

        /**
         * Rows use the dark or light item layout to match the inflated screen layout.
         */
        @Override
        public int getChildLayoutId() {
            // check theme
            if (appContext.themeManager.isDarkTheme()) {
                return R.layout.forum_account_cardwithlist_item_dark;
            }
            return R.layout.forum_account_cardwithlist_item_light;
        }

        @Override
        public View setupChildView(int position, CardWithList.ListObject object, View convertView, ViewGroup parent) {
            // value is never set by initChildren, so the value view gets null text. The icon is
            // tinted with that view's text colour so it matches the theme's row text.
            TextView labelView = convertView.findViewById(R.id.row_label);
            TextView valueView = convertView.findViewById(R.id.row_value);
            ImageView iconView = convertView.findViewById(R.id.icon);
            AccountRow row = (AccountRow) object;
            labelView.setText(row.label);
            valueView.setText(row.value);
            iconView.setImageResource(row.iconRes);
            iconView.setColorFilter(valueView.getCurrentTextColor());
            return convertView;
        }

        /**
         * avatarUrl is filled in by AccountCard.initCardHeader before the header is inflated; an
         * empty or null value means the default avatar.
         */
        public class AccountHeaderCard extends CardHeader {

            public String avatarUrl;

            public AccountHeaderCard(Context context) {
                super(context, R.layout.forum_account_cardwithlist_header_main);
            }

            @Override
            public void setupInnerViewElements(ViewGroup parent, View view) {
                // cardslib may call this without a view; there is nothing to bind then.
                if (view == null) {
                    return;
                }

                // Set ico image
                SimpleDraweeView ico = view.findViewById(R.id.card_header_ico);
                if (ico != null) {
                    try {
                        // An empty URL loads the dark or light default avatar from resources;
                        // otherwise the URL is parsed and fetched. Passing the old controller lets
                        // Fresco reuse it, and a load failure is only logged, so the title below
                        // is still set.
                        if (TextUtils.isEmpty(avatarUrl)) {
							// check theme
							if (appContext.themeManager.isDarkTheme()){
								ico.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark).build())
									.setTapToRetryEnabled(false)
									.setOldController(ico.getController())
									.build());

							}
							else {
								ico.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light).build())
									.setTapToRetryEnabled(false)
									.setOldController(ico.getController())
									.build());
							}
                        }
                        else {
							ico.setController(Fresco.newDraweeControllerBuilder()
								.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build())
								.setTapToRetryEnabled(false)
								.setOldController(ico.getController())
								.build());
						}
					} catch (Exception ex)
					{
						ExceptionLogger.log(ex);
					}
                }

                // Set title text
                TextView title = view.findViewById(R.id.card_header_title);
                if (title != null) {
                    // mTitle holds the text given to setTitle in initCardHeader.
                    title.setText(mTitle);
					// check theme
					if (appContext.themeManager.isDarkTheme()){
						title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					}
					else {
						title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					}
                }
            }
        }

        /**
         * action is the key the click listener dispatches on; the listener is attached in the
         * constructor, so every row is clickable as soon as it is built.
         */
        public class AccountRow extends CardWithList.DefaultListObject {
            public  String action;
            public String label;
            public String value;
            public int iconRes;
            public AccountRow(Card card) {
                super(card);
                initClickListener();
            }

            public final void initClickListener() {
                setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, CardWithList.ListObject object) {
						// Each branch starts an activity for moduleId. PROFILE checks the sign-in
						// state again at tap time, because the account may have changed since the
						// card was built.
						AccountRow row = (AccountRow) object;
						if (row.action.equals("MESSAGE")) {
							Intent intent = new Intent(appContext, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						if (row.action.equals("CONVERSATION")) {
							Intent intent = new Intent(appContext, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("SETTINGS")) {
							Intent intent = new Intent(appContext, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("PROFILE")) {
							if (account.isSignedIn()) {
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", account.user.userName);
								intent.putExtra("ARG_USER_ID", account.user.userId);
								appContext.startActivity(intent);
							}
						}
						else if (row.action.equals("SIGNIN")) {
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Sign-in and sign-up are started for a result from the host activity,
							// with request codes 3 and 7.
							getActivity().startActivityForResult(intent, 3);
						}
						else if (row.action.equals("SIGNUP")) {
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent, 7);
						}
						else if (row.action.equals("SIGNOUT")) {
							// After confirmation, the in-memory user and the stored user name and
							// password are cleared first. This matters because LoadAccountTask
							// signs in with stored credentials whenever user is null and there is
							// no session. The server sign-out then runs in the background, and the
							// cast means the host must be MainActivity for reloadModule to run.
							new MaterialAlertDialogBuilder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.sign_out_prompt))
							.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
								 public void onClick(DialogInterface dialog, int which) {
									account.user = null;
									appContext.preferences.setForumUserName(account, null);
									appContext.preferences.setForumPassword(account, null);
									new ClearSessionTask().execute();
									((MainActivity)getActivity()).reloadModule(true, false, moduleId);
								}
							})
							.setNegativeButton(getString(R.string.no), null)
							.show();
						}
                    }
                });
            }
        }
    }
	
	/**
	 * The forum-wide card, built the same way as AccountCard, with its rows depending only on
	 * module feature flags and not on sign-in state.
	 */
	public class CommunityCard extends CardWithList {
        public List<CardWithList.ListObject> rows;

        public CommunityCard(Context context) {
            super(context);
        }

        @Override
        public void initCard() {
        }

        @Override
        public CardHeader initCardHeader() {
            CommunityHeaderCard header = new CommunityHeaderCard(getContext());
            header.setTitle(getString(R.string.forum));
            return header;
        }

        @Override
        public List<CardWithList.ListObject> initChildren() {
            // Both flags on gives People then Statistics; both off gives an empty list and a card
            // with only its header.
            rows = new ArrayList<CardWithList.ListObject>();
			
			if (getAccount(ForumAccountFragment.this).isPeopleEnabled()) {
				// People
				CommunityRow peoplerow = new CommunityRow(this);
				peoplerow.label = getString(R.string.people);
				peoplerow.action = "PEOPLE";
				peoplerow.iconRes = R.drawable.account_outline;
				rows.add(peoplerow);
			}
			
			if (getAccount(ForumAccountFragment.this).isStatisticsEnabled()) {
				// Statistics
				CommunityRow statisticsrow = new CommunityRow(this);
				statisticsrow.label = getString(R.string.statistics);
				statisticsrow.action = "STATISTICS";
				statisticsrow.iconRes = R.drawable.label_variant_outline;
				rows.add(statisticsrow);
			}
			
            return rows;
        }

        /**
         * Same theme rule and layouts as AccountCard so both cards look alike.
         */
        @Override
        public int getChildLayoutId() {
            // check theme
            if (appContext.themeManager.isDarkTheme()) {
                return R.layout.forum_account_cardwithlist_item_dark;
            }
            return R.layout.forum_account_cardwithlist_item_light;
        }

        @Override
        public View setupChildView(int position, CardWithList.ListObject object, View convertView, ViewGroup parent) {
            TextView labelView = convertView.findViewById(R.id.row_label);
            TextView valueView = convertView.findViewById(R.id.row_value);
            ImageView iconView = convertView.findViewById(R.id.icon);
            CommunityRow row = (CommunityRow) object;
            labelView.setText(row.label);
            valueView.setText(row.value);
            iconView.setImageResource(row.iconRes);
            iconView.setColorFilter(valueView.getCurrentTextColor());
            return convertView;
        }

        /**
         * When avatarUrl is empty the icon view is hidden, so the header shows only the forum
         * title.
         */
        public class CommunityHeaderCard extends CardHeader {
            public CommunityHeaderCard(Context context) {
                super(context, R.layout.forum_account_cardwithlist_header_main);
            }

            @Override
            public void setupInnerViewElements(ViewGroup parent, View view) {
                if (view == null) {
                    return;
                }
                // Set ico image
                SimpleDraweeView ico = view.findViewById(R.id.card_header_ico);
                if (ico != null) {
                    if (TextUtils.isEmpty(avatarUrl)) {
                        ico.setVisibility(View.GONE);
                    }
                    else {
                        try {
							ico.setController(Fresco.newDraweeControllerBuilder()
								.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build())
								.setTapToRetryEnabled(false)
								.setOldController(ico.getController())
								.build());
						} catch (Exception ex)
						{
							ExceptionLogger.log(ex);
						}
					}
                }

                // Set title text
                TextView title = view.findViewById(R.id.card_header_title);
                if (title != null) {
                    title.setText(mTitle);
					// check theme
					if (appContext.themeManager.isDarkTheme()){
						title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					}
					else {
						title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					}
                }
            }

            public String avatarUrl;
        }

        public class CommunityRow extends CardWithList.DefaultListObject {
            public  String action;
            public String label;
            public String value;
            public int iconRes;
            public CommunityRow(Card card) {
                super(card);
                initClickListener();
            }

            public final void initClickListener() {
                setOnItemClickListener(new CardWithList.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, CardWithList.ListObject object) {
                        // Only STATISTICS and PEOPLE are handled; both pass moduleId to the
                        // started activity.
                        CommunityRow row = (CommunityRow)object;
						if (row.action.equals("STATISTICS")) {
							Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
						else if (row.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						}
                    }
                });
            }
        }
    }
	
	/**
	 * Shows progress before starting, does the network loading in doInBackground, and builds and
	 * installs both cards in onPostExecute, which uses accountCard and forumCard and so needs
	 * onActivityCreated to have run.
	 */
	public class LoadAccountTask extends BackgroundTask<Void, Void, Boolean> {
        @Override
        public void onPreExecute() {
            showLoading(ForumAccountFragment.this);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
				// load forum info if not yet loaded
				if (getAccount(ForumAccountFragment.this).info == null) {
					appContext.forumManager.loadForumInfo(moduleId);
				}
				
				// get profile
				if (getAccount(ForumAccountFragment.this).user == null) {
					// sign in with the stored credentials first if there is no session
					if (!appContext.forumManager.hasSession()) {
						String username = appContext.preferences.getForumUserName(getAccount(ForumAccountFragment.this));
						String password = appContext.preferences.getForumPassword(getAccount(ForumAccountFragment.this));
						appContext.forumManager.signIn(username, password);
					}
					appContext.forumManager.loadUserProfile(moduleId);
				}
				
				return true;

			} catch (Exception ex) {
                ExceptionLogger.log(ex);
                return false;
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The task can finish after the fragment is detached; getString and the views would
            // not be usable then, so nothing is built.
            if (!isAdded()) {
                return;
            }
			
			// The first load calls setCard on the empty view, and later loads call replaceCard,
			// each with a freshly initialised card.
			AccountCard accountCard = new AccountCard(appContext);
            accountCard.init();
            if (getAccountCard(ForumAccountFragment.this).getCard() == null) {
				getAccountCard(ForumAccountFragment.this).setCard(accountCard);
            } else {
				getAccountCard(ForumAccountFragment.this).replaceCard(accountCard);
            }
			getAccountCard(ForumAccountFragment.this).setVisibility(View.VISIBLE);
			
			CommunityCard communityCard = new CommunityCard(appContext);
            communityCard.init();
            if (getForumCard(ForumAccountFragment.this).getCard() == null) {
				getForumCard(ForumAccountFragment.this).setCard(communityCard);
            } else {
				getForumCard(ForumAccountFragment.this).replaceCard(communityCard);
            }
			getForumCard(ForumAccountFragment.this).setVisibility(View.VISIBLE);
			
			// Runs last so the progress fades only after both cards are visible.
			hideLoading(ForumAccountFragment.this);
        }

    }
	
	/**
	 * Signs out for the module and then clears the manager's session in the background; the
	 * sign-out result is kept in the result field, and onPostExecute only checks that the fragment
	 * is still added.
	 */
	public class ClearSessionTask extends BackgroundTask<Void, Void, Void> {
		public boolean result;
		@Override
		public void onPreExecute() {
		}
		
        @Override
        public Void doInBackground(Void... params) {
            // clearSession runs after signOut whatever signOut returns.
            result = appContext.forumManager.signOut(moduleId);
			appContext.forumManager.clearSession();
			return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPostExecute(Void result1) {
            try {
                if (!isAdded()) {
                    return;
                }
            } catch (Exception ex) {
                ExceptionLogger.log(ex);
            }
        }

    }
	
	/**
	 * These static helpers just forward to the fragment's members; the inner classes call them
	 * with ForumAccountFragment.this.
	 */
	public static void showLoading(ForumAccountFragment frag) {
        frag.showProgressBar();
    }

    public static void hideLoading(ForumAccountFragment frag) {
        frag.fadeOutProgress();
    }
	
	public static CardViewNative getAccountCard(ForumAccountFragment frag) {
		return frag.accountCard;
    }
	
	public static CardViewNative getForumCard(ForumAccountFragment frag) {
		return frag.forumCard;
    }

    public static ForumModule getAccount(ForumAccountFragment frag) {
        return frag.account;
    }
}
