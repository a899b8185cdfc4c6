/*
 * Loads the district app list, marks which apps already carry a block or allow filter, and posts
 * new block, allow or clear filters for a section or a single student. A status query fills
 * appliedFilters and isBlockType, and its completion handler calls loadApps, which builds apps and
 * flags matches when the app request completes. The apps list and its selected, blocked and
 * allowed flags are shared by every later call: the view sets selections, and this presenter
 * rewrites the flags after each successful post. All subscriptions go into one CompositeDisposable
 * that cleanup disposes.
 */
package zenvatix.me.mvp_presenter;

import android.view.View;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.AppFilter;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.mvp_contract.AppFilterContract;
import zenvatix.me.service.IApparentService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppFilterPresenter implements AppFilterContract.Presenter {

    @Inject AppFilterContract.View view;
    @Inject IApparentService service;
    @Inject ParentModel parent;
    @Inject AppCache cache;

    /**
     * Accumulates across loadApps calls and is never cleared; processList skips ids already
     * present, so existing entries and their selection survive a reload.
     */
    private ArrayList<AppFilter> apps;
    private CompositeDisposable disposables;
    /**
     * Semicolon-separated process names currently applied; "" means no filter.
     */
    private String appliedFilters;
    /**
     * true when appliedFilters came from AppBlacklist, false for AppWhitelist or when nothing is
     * applied.
     */
    private boolean isBlockType;
    private Logger log = LoggerFactory.getLogger("LOG_FILE");

    @Inject
    public AppFilterPresenter() {
        apps = new ArrayList<>();
        disposables = new CompositeDisposable();
        appliedFilters = "";
        isBlockType = false;
    }

    /**
     * A non-empty whitelist wins over the blacklist. Besides returning the list, this sets
     * isBlockType, so callers get both values from one call.
     */
    private String getAppliedList(NotifyModel model) {
        if (!model.AppWhitelist.isEmpty()) {
            isBlockType = false;
            return model.AppWhitelist;
        } else {
            isBlockType = true;
            return model.AppBlacklist;
        }
    }

    @Override
    public void queryAppFilterStatusSection(ArrayList<String> monitorSchools) {
        view.showProgressBar(View.VISIBLE);

        disposables.add(service.getSectionMonitorNotify(parent.ParentDistrictId, parent.ParentId, parent.ParentId, parent.ParentToken)
                .subscribeOn(Schedulers.io())
                .map(response -> response.body())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notifyModels -> {

                    // An empty result returns early and leaves appliedFilters and isBlockType
                    // unchanged.
                    if (notifyModels.size() <= 0) return;
                    appliedFilters = getAppliedList(notifyModels.get(0));
                    // allMatch calls getAppliedList on each model, rewriting isBlockType as it
                    // goes; if devices differ there is no single state to show, so both are reset.
                    // Example: one device with whitelist "a.exe;" and one with blacklist "b.exe;"
                    // ends with "" and false.
                    if(!notifyModels.stream().allMatch(m -> appliedFilters.equals(getAppliedList(m)))) {
                        appliedFilters = "";
                        isBlockType = false;
                    }
                }, throwable -> {
                    // The error path hides the progress bar but does not call loadApps, so no app
                    // list is shown.
                    view.showProgressBar(View.GONE);
                    log.error(throwable.getMessage());
                }, () -> {
                    loadApps(monitorSchools);
                }));
    }

    @Override
    public void queryAppFilterStatusStudent(String studentId, ArrayList<String> monitorSchools) {
        view.showProgressBar(View.VISIBLE);

        disposables.add(service.getSectionNotify(parent.ParentDistrictId, parent.ParentId, parent.ParentId, parent.ParentToken)
                .subscribeOn(Schedulers.io())
                .map(response -> response.body())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notifyModels -> {

                    if (notifyModels.size() <= 0) return;
                    // Takes the first device whose StudentId matches; with no match,
                    // appliedFilters and isBlockType keep their earlier values, "" and false on a
                    // fresh presenter.
                    NotifyModel device = notifyModels.stream().filter(nm -> nm.StudentId.equals(studentId)).findFirst().orElse(null);
                    if (device != null) {
                        appliedFilters = getAppliedList(device);
                    }

                }, throwable -> {
                    view.showProgressBar(View.GONE);
                    log.error(throwable.getMessage());
                }, () -> {
                    loadApps(monitorSchools);
                }));
    }

    @Override
    public void loadApps(ArrayList<String> monitorSchools) {

        disposables.add(service.getAppList(parent.ParentDistrictId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.body() != null) {
                        // The district list is parsed before each monitored school's cached list,
                        // so on a duplicate id the district entry is kept.
                        processList(response.body().AppInfoList);
                        // add the contents for the schools monitored
                        for (String monitor : monitorSchools) {
                            processList(cache.getSchoolAppList(monitor));
                        }
                    }
                }, throwable -> {
                    view.showProgressBar(View.GONE);
                    log.error(throwable.getMessage());
                    if (throwable.getCause() != null) {
                        log.error(throwable.getCause().getMessage());
                    }
                }, () -> {
                    // sort all the apps
                    Collections.sort(apps, new Comparator<AppFilter>() {
                        @Override
                        public int compare(AppFilter a1, AppFilter a2) {
                            // Case-insensitive order by id, so "zoom" sorts after "Calculator".
                            return a1.id.toLowerCase().compareTo(a2.id.toLowerCase());
                        }
                    });

                    // Matching is on the process name as block and allow post it. Which flag gets set
                    // depends on the type found by the status query; flags from an earlier load are
                    // cleared first.
                    apps.forEach(app -> app.blocked = app.allowed = false);
                    if (!appliedFilters.isEmpty()) {
                        // Example: appliedFilters "chrome.exe;" with isBlockType true marks as
                        // blocked an app whose process is "C:\Apps\chrome.exe", because only the
                        // last path segment is compared.
                        String[] appliedProcessNames = appliedFilters.split(";");
                        for (AppFilter app : apps) {
                            if (Arrays.stream(appliedProcessNames).anyMatch(processName -> processName.equals(extractProcessName(app.process)))) {
                                if (isBlockType) {
                                    app.blocked = true;
                                } else {
                                    app.allowed = true;
                                }
                            }
                        }
                    }

                    view.showProgressBar(View.GONE);
                    view.showApps(apps);
                }));
    }

    /**
     * Input is ";"-separated entries of two to four ","-separated fields, each trimmed and passed
     * in order to AppFilter. Example: "Chrome, chrome.exe;Solo" adds one app; "Solo" has one field
     * and is dropped, as is any entry with more than four.
     */
    private void processList(String appList) {
        String[] nameList = appList.split(";");
        for (String name : nameList) {
            if(name.isEmpty()) continue;
            String[] processComponents = name.split(",");
            // A lone "," splits to an empty array, because split drops trailing empty strings.
            if(processComponents.length == 0) continue;
            AppFilter appFilter = null; 

            switch(processComponents.length) {
                case 2:
                    appFilter = new AppFilter(processComponents[0].trim(), processComponents[1].trim(), "", "");
                    break;
                case 3:
                    appFilter = new AppFilter(processComponents[0].trim(), processComponents[1].trim(), processComponents[2].trim(), "");
                    break;
                case 4:
                    appFilter = new AppFilter(processComponents[0].trim(), processComponents[1].trim(), processComponents[2].trim(), processComponents[3].trim());
                    break;
                default:
                    break;
            }

            // ignore the process if it contains a forward slash
            if(appFilter == null || appFilter.process.contains("/")) continue;

            // Duplicates are judged by id alone, and the first entry seen wins, including entries
            // from earlier loads.
            boolean isDupe = false;
            for (AppFilter existing : apps) {
                if (existing.id.equals(appFilter.id)) {
                    isDupe = true;
                    break;
                }
            }

            if (!isDupe) {
                apps.add(appFilter);
            }
        }
    }

    /**
     * Returns the text after the last backslash, e.g. "C:\Apps\chrome.exe" gives "chrome.exe";
     * text without one comes back unchanged. The split pattern matches a single backslash, and
     * split drops a trailing empty piece, so "a\b\" gives "b".
     */
    private String extractProcessName(String processFullPath) {
        if (!processFullPath.contains("\\")) {
            return processFullPath;
        }

        String[] pathParts = processFullPath.split("\\\\");
        return pathParts[pathParts.length - 1];
    }

    @Override
    public void block() {
        StringBuilder appliedApps = getConcatenatedSelectedAppFilters();
        // true sends the selected apps as the block list, with "" in the allow slot.
        ApplyAssistModel applyModel = getAssistModel(appliedApps.toString(), true);

        disposables.add(service.postApplyAssist(parent.ParentDistrictId,
                parent.ParentId,
                parent.ParentToken,
                applyModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    log.info("Applied app block filter: " + appliedApps.toString());
                }, throwable -> {
                    log.error(throwable.getMessage());
                }, () -> {
                    // Flags change only here, so after an error the list keeps its previous flags
                    // and no toast is shown.
                    view.showFilterAppliedToast();

                    // block and allowed are mutually exclusive
                    getSelectedApps().stream().forEach(a -> {
                        a.blocked = true;
                        a.allowed = false;
                    });

                    // Unselected apps lose both flags, so the list shows only what was just
                    // posted; selected stays set, so the same apps remain selected for the next
                    // action.
                    clearPreviousSelections();
                    view.updateList();
                }));
    }

    @Override
    public void block(String studentId) {
        StringBuilder appliedApps = getConcatenatedSelectedAppFilters();
        ApplyAssistModel applyModel = getAssistModel(appliedApps.toString(), true);

        // Same as block() but with studentId passed to the service, so the filter targets one
        // student.
        disposables.add(service.postApplyAssist(parent.ParentDistrictId,
                studentId,
                parent.ParentId,
                parent.ParentToken,
                applyModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    log.info("Applied app block filter on " + studentId + ": " + appliedApps.toString());
                }, throwable -> {
                    log.error(throwable.getMessage());
                }, () -> {
                    view.showFilterAppliedToast();

                    // block and allowed are mutually exclusive
                    getSelectedApps().stream().forEach(a -> {
                        a.blocked = true;
                        a.allowed = false;
                    });

                    clearPreviousSelections();
                    view.updateList();
                }));
    }

    @Override
    public void allow() {
        StringBuilder appliedApps = getConcatenatedSelectedAppFilters();
        // false sends the selected apps as the allow list, with "" in the block slot.
        ApplyAssistModel applyModel = getAssistModel(appliedApps.toString(), false);

        disposables.add(service.postApplyAssist(parent.ParentDistrictId,
                parent.ParentId,
                parent.ParentToken,
                applyModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    log.info("Applied allow app filter: " + appliedApps.toString());
                }, throwable -> {
                    log.error(throwable.getMessage());
                }, () -> {
                    view.showFilterAppliedToast();

                    // block and allowed are mutually exclusive
                    getSelectedApps().stream().forEach(a -> {
                        a.blocked = false;
                        a.allowed = true;
                    });

                    clearPreviousSelections();
                    view.updateList();
                }));
    }

    @Override
    public void allow(String studentId) {
        StringBuilder appliedApps = getConcatenatedSelectedAppFilters();
        ApplyAssistModel applyModel = getAssistModel(appliedApps.toString(), false);

        // Student variant of allow(), passing studentId as block(String) does.
        disposables.add(service.postApplyAssist(parent.ParentDistrictId,
                studentId,
                parent.ParentId,
                parent.ParentToken,
                applyModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    log.info("Applied allow app filter on " + studentId + ": " + appliedApps.toString());
                }, throwable -> {
                    log.error(throwable.getMessage());
                }, () -> {
                    view.showFilterAppliedToast();

                    // block and allowed are mutually exclusive
                    getSelectedApps().stream().forEach(a -> {
                        a.blocked = false;
                        a.allowed = true;
                    });

                    clearPreviousSelections();
                    view.updateList();
                }));
    }

    private void clearPreviousSelections() {
        // getSelectedApps is rebuilt for each app tested, so every check sees the current selected
        // flags.
        apps.stream().filter(a -> !getSelectedApps().contains(a)).forEach(a -> {
            a.blocked = false;
            a.allowed = false;
        });
    }

    private List<AppFilter> getSelectedApps() {
        return apps.stream().filter(app -> app.selected).collect(Collectors.toList());
    }

    /**
     * For each selected app: its process name, then modelId and the name from process2 when
     * non-empty, each followed by ";". Example: process "C:\x\a.exe", modelId "m1", process2 ""
     * gives "a.exe;m1;".
     */
    private StringBuilder getConcatenatedSelectedAppFilters() {
        List<AppFilter> selectedApps = apps.stream().filter(app -> app.selected).collect(Collectors.toList());
        StringBuilder filters = new StringBuilder();
        for(AppFilter sa : selectedApps) {
            filters.append(extractProcessName(sa.process));
            filters.append(';');

            if(!sa.modelId.isEmpty()) {
                filters.append(sa.modelId);
                filters.append(';');
            }

            if(!sa.process2.isEmpty()) {
                filters.append(extractProcessName(sa.process2));
                filters.append(';');
            }
        }

        return filters;
    }

    /**
     * true puts the list in the last argument, false in the one before it; the other is "". The
     * PARENT_SESSION_START and the empty arguments match clearFilter.
     */
    private ApplyAssistModel getAssistModel(String appliedApps, boolean buildBlacklist) {
        return new ApplyAssistModel(parent.ParentId,
                ApplyAssistModel.AppFilter,
                ApplyAssistModel.PARENT_SESSION_START,
                "",
                "",
                "",
                "",
                "",
                "",
                buildBlacklist ? "" : appliedApps,
                buildBlacklist ? appliedApps :  "");
    }

    @Override
    public void clearFilter() {
        // Every list argument is "", so both the allow and block slots are empty; otherwise the
        // model matches getAssistModel.
        ApplyAssistModel applyModel = new ApplyAssistModel(parent.ParentId,
                ApplyAssistModel.AppFilter,
                ApplyAssistModel.PARENT_SESSION_START,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "");

        disposables.add(service.postApplyAssist(parent.ParentDistrictId,
                parent.ParentId,
                parent.ParentToken,
                applyModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    log.info("Applied clear app filter.");
                }, throwable -> {
                    log.error(throwable.getMessage());
                }, () -> {
                    view.showFilterClearedToast();

                    // Unlike block and allow, this also clears selected on every app.
                    apps.stream().forEach(a -> {
                        a.blocked = false;
                        a.allowed = false;
                        a.selected = false;
                    });

                    view.updateList();
                }));
    }

    @Override
    public void clearFilter(String studentId) {
        // Student variant of clearFilter(), passing studentId to the service.
        ApplyAssistModel applyModel = new ApplyAssistModel(parent.ParentId,
                ApplyAssistModel.AppFilter,
                ApplyAssistModel.PARENT_SESSION_START,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "");

        disposables.add(service.postApplyAssist(parent.ParentDistrictId,
                studentId,
                parent.ParentId,
                parent.ParentToken,
                applyModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    log.info("Applied clear app filter.");
                }, throwable -> {
                    log.error(throwable.getMessage());
                }, () -> {
                    view.showFilterClearedToast();

                    apps.stream().forEach(a -> {
                        a.blocked = false;
                        a.allowed = false;
                        a.selected = false;
                    });

                    view.updateList();
                }));
    }

    @Override
    public boolean noFiltersSelected() {
        // Also true when apps is empty.
        return apps.stream().noneMatch(a -> a.selected);
    }

    @Override
    public void cleanup() {
        if (disposables != null) {
            // A disposed CompositeDisposable disposes anything added later at once, so requests
            // started after cleanup never deliver results.
            disposables.dispose();
        }
    }
}
