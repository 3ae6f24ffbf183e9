/*
 * Converter whose instances differ only by an integer kind, and which also fills an
 * EncoderRegistry with one encoder singleton per key class. convert treats every kind alike: it
 * casts the input to byte[] and returns that same reference, so a non-array input fails with
 * ClassCastException and null passes through as null. initCurrent lazily installs a shared kind-0
 * instance in the static current field. registerMappings does not read kind, so any instance can
 * fill a registry, and reading each INSTANCE field there runs that encoder's static
 * initialization.
 */
package app.core;

import app.registry.EncoderRegistry;
import app.shared.JournalRecord;
import app.transform.Converter;

public final class ConverterKind implements Converter {
    /**
     * Preset instances for kinds 1, 3 and 2; none has the kind 0 that initCurrent creates, and
     * convert gives all four the same behaviour.
     */
    public static final ConverterKind KIND_ONE = new ConverterKind(1);
    public static final ConverterKind KIND_THREE = new ConverterKind(3);
    public static final ConverterKind KIND_TWO = new ConverterKind(2);
    /**
     * Shared instance, null until initCurrent runs; it is public and writable, so initCurrent only
     * fills it while it is still null.
     */
    public static ConverterKind current;
    /**
     * Set once in the constructor; convert is the only method here that switches on it.
     */
    public final int kind;

    /**
     * Any int is accepted without a range check; every value other than 2 falls to the default
     * branch of convert.
     */
    public ConverterKind(int p) {
        this.kind = p;
    }

    /**
     * The class-level lock makes concurrent first calls create a single instance; later calls find
     * current non-null and return without change, so repeated calls are harmless.
     */
    public static synchronized void initCurrent() {
        if (ConverterKind.current == null) {
            ConverterKind.current = new ConverterKind(0);
        }
    }

    @Override
    public Object convert(Object x) {
        // Both branches perform the same cast, so kind never changes the outcome: for a byte[] {1,
        // 2} with kind 0 or 2 the same array object comes back, not a copy, and a String input
        // throws ClassCastException in either branch.
        switch (this.kind) {
            case 2:
                return (byte[]) x;
            default:
                return (byte[]) x;
        }
    }

    // Registers the encoder used for each record type.
    public void registerMappings(EncoderRegistry r) {
        // Each call hands r one key class and one shared encoder singleton. Most keys are record
        // types named after their encoder, but the pairing is written out here rather than derived
        // from names, as this first entry mapping Localizer2 to EmptyRunnable shows.
        r.register(Localizer2.class, EmptyRunnable.INSTANCE);
        r.register(FilterStateRecord.class, FilterState.INSTANCE);
        r.register(TimeoutRunnableRecord.class, TimeoutRunnable.INSTANCE);
        r.register(AnchorRecord.class, AnchorRecordEncoder.INSTANCE);
        r.register(BadgeRecord.class, BadgeRecordEncoder.INSTANCE);
        r.register(AlertCleanerRecord.class, AlertCleaner.INSTANCE);
        r.register(ErrorListenerRecord.class, ErrorListener.INSTANCE);
        r.register(PreparedListenerRecord.class, PreparedListener.INSTANCE);
        r.register(HexFormatRecord.class, HexFormat.INSTANCE);
        r.register(VoiceTestRunnableRecord.class, VoiceTestRunnable.INSTANCE);
        r.register(BeaconRecord.class, BeaconRecordEncoder.INSTANCE);
        r.register(DismissListenerRecord.class, DismissListener.INSTANCE);
        r.register(ClearScanListenerRecord.class, ClearScanListener.INSTANCE);
        r.register(ChoiceItemRecord.class, ChoiceItem.INSTANCE);
        r.register(SpeedClickRecord.class, SpeedClick.INSTANCE);
        // Reading ClassRegistrarWide.INSTANCE forces that class to initialize, running its six
        // descriptor builds now if they have not run yet; like the ClassRegistrar,
        // ClassRegistrarSmall and TypeAdapterRegistry entries, this encoder throws from accept for
        // any value.
        r.register(ClassRegistrarWideRecord.class, ClassRegistrarWide.INSTANCE);
        r.register(ChoiceDialogStateRecord.class, ChoiceDialogState.INSTANCE);
        r.register(FadeOutEndActionRecord.class, FadeOutEndAction.INSTANCE);
        r.register(BindingRecord.class, BindingRecordEncoder.INSTANCE);
        r.register(SettingsHolderRecord.class, SettingsHolder.INSTANCE);
        r.register(BracketRecord.class, BracketRecordEncoder.INSTANCE);
        r.register(BranchRecord.class, BranchRecordEncoder.INSTANCE);
        r.register(BucketRecord.class, BucketRecordEncoder.INSTANCE);
        r.register(DtcDetailsRecord.class, DtcDetails.INSTANCE);
        r.register(DtcInfoRecord.class, DtcInfo.INSTANCE);
        r.register(FaultKindRecord.class, FaultKind.INSTANCE);
        r.register(CaptionRecord.class, CaptionRecordEncoder.INSTANCE);
        r.register(ClusterRecord.class, ClusterRecordEncoder.INSTANCE);
        // TypeAdapterRegistry shares the descriptor pattern of ClassRegistrarWide, tags 1 to 6,
        // but is bound to its own key class.
        r.register(TypeAdapterRegistryRecord.class, TypeAdapterRegistry.INSTANCE);
        r.register(HolderRecord.class, Holder.INSTANCE);
        r.register(ClassRegistrarSmallRecord.class, ClassRegistrarSmall.INSTANCE);
        r.register(ColumnRecord.class, ColumnRecordEncoder.INSTANCE);
        r.register(CourierRecord.class, CourierRecordEncoder.INSTANCE);
        r.register(SampleValidatorRecord.class, SampleValidator.INSTANCE);
        r.register(SaveSuccessTaskRecord.class, SaveSuccessTask.INSTANCE);
        r.register(SettingsLoadedTaskRecord.class, SettingsLoadedTask.INSTANCE);
        r.register(SelectionListenerRecord.class, SelectionListener.INSTANCE);
        r.register(SaveFailureTaskRecord.class, SaveFailureTask.INSTANCE);
        // Some keys are helper classes rather than records: SupportSectionBuilder, Sha256Verifier,
        // PluralFormatter, SpacedTextFormatter and DurationFormatter are keys too, and lookups by
        // Sha256Verifier and PluralFormatter resolve to TaskHelper and ChatMessage.
        r.register(SupportSectionBuilder.class, SupportSectionBuilderEncoder.INSTANCE);
        r.register(CursorRecord.class, CursorRecordEncoder.INSTANCE);
        r.register(DismissHandlerRecord.class, DismissHandler.INSTANCE);
        r.register(TestDialogListenerRecord.class, TestDialogListener.INSTANCE);
        r.register(Sha256Verifier.class, TaskHelper.INSTANCE);
        r.register(FuelTypeRecord.class, FuelType.INSTANCE);
        r.register(DigestRecord.class, DigestRecordEncoder.INSTANCE);
        r.register(PopupPostTaskRecord.class, PopupPostTask.INSTANCE);
        r.register(DomainRecord.class, DomainRecordEncoder.INSTANCE);
        r.register(PageRouterRecord.class, PageRouter.INSTANCE);
        r.register(LocalizerRecord.class, Localizer.INSTANCE);
        r.register(PopupDismissButtonListenerRecord.class, PopupDismissButtonListener.INSTANCE);
        r.register(PopupButtonListenerRecord.class, PopupButtonListener.INSTANCE);
        r.register(PopupDismissListenerRecord.class, PopupDismissListener.INSTANCE);
        r.register(PopupActionRecord.class, PopupAction.INSTANCE);
        r.register(ContactValidatorRecord.class, ContactValidator.INSTANCE);
        r.register(ApiClientRecord.class, ApiClient.INSTANCE);
        r.register(AppInitRecord.class, AppInit.INSTANCE);
        r.register(DraftRecord.class, DraftRecordEncoder.INSTANCE);
        r.register(ByteHexFormatterRecord.class, ByteHexFormatter.INSTANCE);
        r.register(EchoRecord.class, EchoRecordEncoder.INSTANCE);
        r.register(PlayClickRecord.class, PlayClick.INSTANCE);
        r.register(NeutralClickListenerRecord.class, NeutralClickListener.INSTANCE);
        r.register(SnoozeStoreRecord.class, SnoozeStore.INSTANCE);
        r.register(AlertStoreRecord.class, AlertStore.INSTANCE);
        r.register(EdgeRecord.class, EdgeRecordEncoder.INSTANCE);
        r.register(FacetRecord.class, FacetRecordEncoder.INSTANCE);
        r.register(OpenTicketListenerRecord.class, OpenTicketListener.INSTANCE);
        r.register(FlagRecord.class, FlagRecordEncoder.INSTANCE);
        r.register(AlertIdsRecord.class, AlertIds.INSTANCE);
        r.register(DelayedRunnableRecord.class, DelayedRunnable.INSTANCE);
        r.register(ActionClickListenerRecord.class, ActionClickListener.INSTANCE);
        r.register(ServiceControllerRecord.class, ServiceController.INSTANCE);
        r.register(MapFilterFunctionRecord.class, MapFilterFunction.INSTANCE);
        r.register(CallbackHolderRecord.class, CallbackHolder.INSTANCE);
        r.register(FolderRecord.class, FolderRecordEncoder.INSTANCE);
        r.register(PluralFormatter.class, ChatMessage.INSTANCE);
        r.register(FooterRecord.class, FooterRecordEncoder.INSTANCE);
        r.register(GateRecord.class, GateRecordEncoder.INSTANCE);
        r.register(GlyphRecord.class, GlyphRecordEncoder.INSTANCE);
        r.register(SortKeyComparatorRecord.class, SortKeyComparator.INSTANCE);
        r.register(HarborRecord.class, HarborRecordEncoder.INSTANCE);
        r.register(AlertClickListenerRecord.class, AlertClickListener.INSTANCE);
        r.register(PlaybackController2Record.class, PlaybackController2.INSTANCE);
        r.register(HeaderRecord.class, HeaderRecordEncoder.INSTANCE);
        r.register(PidRegistry2Record.class, PidRegistry2.INSTANCE);
        r.register(CarSettingRecord.class, CarSetting.INSTANCE);
        r.register(HintRecord.class, HintRecordEncoder.INSTANCE);
        r.register(FuelTypesRecord.class, FuelTypes.INSTANCE);
        r.register(BackupClickListenerRecord.class, BackupClickListener.INSTANCE);
        r.register(FilterHolderRecord.class, FilterHolder.INSTANCE);
        r.register(HookRecord.class, HookRecordEncoder.INSTANCE);
        // JournalRecord is the one key imported from app.shared; every other class named in this
        // method resolves within app.core without an import.
        r.register(JournalRecord.class, JournalRecordEncoder.INSTANCE);
        r.register(JunctionRecord.class, JunctionRecordEncoder.INSTANCE);
        r.register(KeystoneRecord.class, KeystoneRecordEncoder.INSTANCE);
        r.register(LabelRecord.class, LabelRecordEncoder.INSTANCE);
        r.register(LayerRecord.class, LayerRecordEncoder.INSTANCE);
        r.register(LedgerRecord.class, LedgerRecordEncoder.INSTANCE);
        r.register(LensRecord.class, LensRecordEncoder.INSTANCE);
        r.register(LinkRecord.class, LinkRecordEncoder.INSTANCE);
        r.register(LocaleRecord.class, LocaleRecordEncoder.INSTANCE);
        r.register(SpacedTextFormatter.class, SpacedTextFormatterEncoder.INSTANCE);
        r.register(MarkerRecord.class, MarkerRecordEncoder.INSTANCE);
        r.register(DurationFormatter.class, DurationFormatterEncoder.INSTANCE);
        r.register(MatrixRecord.class, MatrixRecordEncoder.INSTANCE);
        r.register(MemoRecord.class, MemoRecordEncoder.INSTANCE);
        r.register(MirrorRecord.class, MirrorRecordEncoder.INSTANCE);
        r.register(ModeRecord.class, ModeRecordEncoder.INSTANCE);
        r.register(ModuleRecord.class, ModuleRecordEncoder.INSTANCE);
        r.register(NoteRecord.class, NoteRecordEncoder.INSTANCE);
        r.register(OriginRecord.class, OriginRecordEncoder.INSTANCE);
        r.register(OutlineRecord.class, OutlineRecordEncoder.INSTANCE);
        r.register(PacketRecord.class, PacketRecordEncoder.INSTANCE);
        r.register(PanelRecord.class, PanelRecordEncoder.INSTANCE);
        r.register(ParcelRecord.class, ParcelRecordEncoder.INSTANCE);
        r.register(PathRecord.class, PathRecordEncoder.INSTANCE);
        r.register(PhaseRecord.class, PhaseRecordEncoder.INSTANCE);
        r.register(PivotRecord.class, PivotRecordEncoder.INSTANCE);
        // ClassRegistrar, ClassRegistrarSmall and ClassRegistrarWide are three separate encoders
        // with 3, 4 and 6 descriptor tags, each bound here to its own record type.
        r.register(ClassRegistrarRecord.class, ClassRegistrar.INSTANCE);
        r.register(PortalRecord.class, PortalRecordEncoder.INSTANCE);
        r.register(PrefixRecord.class, PrefixRecordEncoder.INSTANCE);
        r.register(ProbeRecord.class, ProbeRecordEncoder.INSTANCE);
        r.register(QuotaRecord.class, QuotaRecordEncoder.INSTANCE);
        r.register(RangeRecord.class, RangeRecordEncoder.INSTANCE);
        r.register(RegionRecord.class, RegionRecordEncoder.INSTANCE);
        r.register(RelayRecord.class, RelayRecordEncoder.INSTANCE);
        r.register(RibbonRecord.class, RibbonRecordEncoder.INSTANCE);
        r.register(RouteRecord.class, RouteRecordEncoder.INSTANCE);
        r.register(SchemaRecord.class, SchemaRecordEncoder.INSTANCE);
        r.register(ShardRecord.class, ShardRecordEncoder.INSTANCE);
        r.register(SignalRecord.class, SignalRecordEncoder.INSTANCE);
        r.register(SliceRecord.class, SliceRecordEncoder.INSTANCE);
        r.register(SocketRecord.class, SocketRecordEncoder.INSTANCE);
        r.register(SourceRecord.class, SourceRecordEncoder.INSTANCE);
        r.register(StampRecord.class, StampRecordEncoder.INSTANCE);
        r.register(StencilRecord.class, StencilRecordEncoder.INSTANCE);
        r.register(SuffixRecord.class, SuffixRecordEncoder.INSTANCE);
        r.register(SummitRecord.class, SummitRecordEncoder.INSTANCE);
        r.register(TallyRecord.class, TallyRecordEncoder.INSTANCE);
        r.register(TicketRecord.class, TicketRecordEncoder.INSTANCE);
        r.register(TokenRecord.class, TokenRecordEncoder.INSTANCE);
        r.register(TrackRecord.class, TrackRecordEncoder.INSTANCE);
        r.register(VaultRecord.class, VaultRecordEncoder.INSTANCE);
    }
}
