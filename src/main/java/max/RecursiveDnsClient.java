/*
 * Resolves DNS queries by walking nameservers itself. It starts at cached nameservers for the
 * enclosing zone, or at randomly chosen root servers when none are cached. query creates a fresh
 * ResolutionState and hands off to resolveNameserver, which tries at most two starting addresses.
 * queryRecursively sends the question and returns an authoritative reply, or else follows the
 * referral, first through glue addresses and then by looking up nameserver names with
 * resolveNameserverAddresses, which re-enters resolveNameserver. The one ResolutionState is shared
 * by all these nested calls, so its per-address question log and its query count cover the whole
 * lookup.
 */
package max;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.logging.Level;

import org.minidns.AbstractDnsClient;
import org.minidns.dnsname.DnsName;
import org.minidns.dnsmessage.Question;

public class RecursiveDnsClient extends AbstractDnsClient {
    public static final int ZERO = 0;

    /**
     * Upper bound on queries in one top-level lookup; queryRecursively compares the shared state's
     * count against it, so with the default 128 the 129th query fails with MaxStepsException.
     */
    public int maxQueries;

    public RecursiveDnsClient(ClientConfig config) {
        super(config);
        this.maxQueries = 128;
    }

    /**
     * Picks up to two addresses: the first from preferred and the second from other, with a second
     * preferred entry used only when other is empty; unused slots stay null. E.g. preferred [a, b]
     * and other [c] give [a, c]; preferred [a, b] and other [] give [a, b]; preferred [] and other
     * [c, d] give [c, d]; preferred [] and other [c] give [c, null].
     */
    public static InetAddress[] selectAddresses(
        Collection<? extends IpAddress<? extends InetAddress>> preferred,
        Collection<? extends IpAddress<? extends InetAddress>> other
    ) {
        InetAddress[] addresses = new InetAddress[2];
        for (IpAddress<? extends InetAddress> addr : preferred) {
            if (addresses[0] == null) {
                addresses[0] = addr.getAddress();
                // With no other candidates, keep iterating so the next preferred entry can fill
                // the second slot.
                if (other.isEmpty()) continue;
                break;
            }
            if (addresses[1] == null) {
                addresses[1] = addr.getAddress();
            }
            break;
        }
        for (IpAddress<? extends InetAddress> addr : other) {
            if (addresses[0] == null) {
                addresses[0] = addr.getAddress();
                continue;
            }
            if (addresses[1] == null) {
                addresses[1] = addr.getAddress();
            }
            break;
        }
        return addresses;
    }

    public final ValueWrapper resolveNameserver(ResolutionState state, DnsQuery query) throws IOException {
        DnsName qname = query.getQuestion().name;
        // Cache lookups use the name with one label dropped (the root stays the root), so servers
        // for the enclosing zone are asked first.
        DnsName queryZone = qname.isRoot() ?
            DnsName.ROOT :
            qname.getSuffix(-1 + qname.labelCount());
        InetAddress first = null;
        InetAddress second = null;
        // Setting by ordinal: 0 IPv4 only, 1 IPv6 only, 2 IPv4 then IPv6, 3 IPv6 then IPv4
        switch (ipVersionSetting.ordinal()) {
            // Single-family settings take the first two cached addresses in iteration order; the
            // second stays null when only one is cached.
            case 0:
                Iterator<Ipv4Address> ipv4Iterator = getCachedIPv4NameserverAddressesFor(queryZone).iterator();
                while (true) {
                    if (ipv4Iterator.hasNext()) {
                        Ipv4Address addr = ipv4Iterator.next();
                        if (first != null) {
                            second = addr.getAddress();
                            break;
                        }
                        first = addr.getAddress();
                        continue;
                    }
                    break;
                }
                break;
            case 1:
                Iterator<Ipv6Address> ipv6Iterator = getCachedIPv6NameserverAddressesFor(queryZone).iterator();
                while (true) {
                    if (ipv6Iterator.hasNext()) {
                        Ipv6Address addr = ipv6Iterator.next();
                        if (first != null) {
                            second = addr.getAddress();
                            break;
                        }
                        first = addr.getAddress();
                        continue;
                    }
                    break;
                }
                break;
            case 2:
                // Dual-family settings let selectAddresses choose the preferred family for the
                // first address and the other family for the fallback.
                InetAddress[] addresses = selectAddresses(getCachedIPv4NameserverAddressesFor(queryZone), getCachedIPv6NameserverAddressesFor(queryZone));
                first = addresses[0];
                second = addresses[1];
                break;
            case 3:
                InetAddress[] ipv6FirstAddresses = selectAddresses(getCachedIPv6NameserverAddressesFor(queryZone), getCachedIPv4NameserverAddressesFor(queryZone));
                first = ipv6FirstAddresses[0];
                second = ipv6FirstAddresses[1];
                break;
            default:
                throw new AssertionError();
        }
        // No cached nameserver: start at random root servers and reset the zone to ROOT to match
        // the servers actually asked. Dual-family settings get one root server of each family as
        // first address and fallback.
        if (first == null) {
            queryZone = DnsName.ROOT;
            switch (ipVersionSetting.ordinal()) {
                case 0:
                    first = RootServers.getRandomIpv4RootServer(insecureRandom);
                    break;
                case 1:
                    first = RootServers.getRandomIpv6RootServer(insecureRandom);
                    break;
                case 2:
                    first = RootServers.getRandomIpv4RootServer(insecureRandom);
                    second = RootServers.getRandomIpv6RootServer(insecureRandom);
                    break;
                case 3:
                    first = RootServers.getRandomIpv6RootServer(insecureRandom);
                    second = RootServers.getRandomIpv4RootServer(insecureRandom);
                    break;
            }
        }
        LinkedList<IOException> ioExceptions = new LinkedList<IOException>();
        try {
            return this.queryRecursively(state, query, first, queryZone);
        } catch (IOException e) {
            // Loop errors propagate at once without trying the second address; other failures are
            // kept so that both can be reported together.
            if (e instanceof DnsResolutionError.ResolutionLoopException) {
                throw e;
            }
            ioExceptions.add(e);
            if (second != null) {
                try {
                    return this.queryRecursively(state, query, second, queryZone);
                } catch (IOException e2) {
                    ioExceptions.add(e2);
                }
            }
            // When both attempts fail, all collected exceptions are passed to rethrowAll; a null
            // return is treated by resolveNameserverAddresses as no response.
            ExceptionUtils.rethrowAll(ioExceptions);
            return null;
        }
    }

    public final ValueWrapper queryRecursively(
        ResolutionState state,
        DnsQuery query,
        InetAddress nsAddress,
        DnsName nsZone
    ) throws IOException {
        Objects.requireNonNull(state);
        Question question = query.getQuestion();
        // Each address keeps the set of questions already sent to it. Repeating one within the
        // same lookup means the referrals have cycled, so this throws ResolutionLoopException
        // before the count below is touched.
        if (!state.queriedAddresses.containsKey(nsAddress)) {
            state.queriedAddresses.put(nsAddress, new HashSet<Question>());
        } else if (state.queriedAddresses.get(nsAddress).contains(question)) {
            throw new DnsResolutionError.ResolutionLoopException(nsAddress, question);
        }
        // The count rises before the check, so it includes this query; e.g. with maxQueries 128
        // the 129th query in one lookup throws MaxStepsException.
        if (++state.queryCount > state.client.maxQueries) {
            throw new DnsResolutionError.MaxStepsException();
        }
        state.queriedAddresses.get(nsAddress).add(question);
        ValueWrapper nsResponse = query(query, nsAddress);
        // An authoritative reply ends the recursion whatever its answers hold; otherwise the
        // authority section is treated as a referral.
        if (nsResponse.data.authoritative) {
            return nsResponse;
        }
        // Copied into a mutable list because the first pass removes entries and the second pass
        // iterates what remains.
        ArrayList<DnsTypes> nsRecords = new ArrayList<>(nsResponse.data.authorities.size());
        nsRecords.addAll(nsResponse.data.authorities);
        LinkedList<IOException> ioExceptions = new LinkedList<>();
        Iterator<DnsTypes> nsRecordIterator = nsRecords.iterator();
        while (nsRecordIterator.hasNext()) {
            DnsTypes record = nsRecordIterator.next();
            List<InetAddress> shuffledList;
            ArrayList<InetAddress> ipv6Addresses, ipv4Addresses;
            // Only records whose data class is ObservableWrapper carry a nameserver target; other
            // authority records are dropped from both passes.
            DnsTypes nsRecord = record.type.dataClass == ObservableWrapper.class
                ? record
                : null;
            if (nsRecord == null) {
                nsRecordIterator.remove();
                continue;
            }
            DnsName ptrName = ((ObservableWrapper) nsRecord.data).target;
            Random random = this.insecureRandom;
            ipv4Addresses = new ArrayList<>(8);
            ipv6Addresses = new ArrayList<>(8);
            // Collects addresses from additional records whose owner name equals the nameserver
            // target, using that name as each address's host name; getByAddress fails only on a
            // wrongly sized address, which is rethrown unchecked.
            for (DnsTypes additional : nsResponse.data.additionals) {
                if (!additional.name.equals(ptrName)) continue;
                // Glue records carrying IPv4 (ordinal 1) or IPv6 (ordinal 28) addresses
                switch (additional.type.ordinal()) {
                    case 1:
                        IpAddress inetAddress = (Ipv4Address) additional.data;
                        try {
                            ipv4Addresses.add(InetAddress.getByAddress(ptrName.text, inetAddress.getAddressBytes()));
                        } catch (UnknownHostException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                    case 28:
                        IpAddress inetAddress2 = (Ipv6Address) additional.data;
                        try {
                            ipv6Addresses.add(InetAddress.getByAddress(ptrName.text, inetAddress2.getAddressBytes()));
                        } catch (UnknownHostException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                }
            }
            // Counts and orders the glue addresses by DEFAULT_IP_VERSION_SETTING, using the
            // ordinals noted in resolveNameserver; e.g. ordinal 2 with two IPv4 and one IPv6
            // address gives three entries, the shuffled IPv4 pair first.
            int addrCount = 0;
            switch (AbstractDnsClient.DEFAULT_IP_VERSION_SETTING.ordinal()) {
                case 0:
                    addrCount += ipv4Addresses.size();
                    break;
                case 1:
                    addrCount += ipv6Addresses.size();
                    break;
                default:
                    addrCount += ipv4Addresses.size();
                    addrCount += ipv6Addresses.size();
            }
            if (addrCount == 0) {
                shuffledList = Collections.emptyList();
            } else {
                // Each family's list is shuffled only when the setting's l or m flag is set;
                // otherwise glue order is kept.
                if (AbstractDnsClient.DEFAULT_IP_VERSION_SETTING.l) {
                    Collections.shuffle(ipv4Addresses, random);
                }
                if (AbstractDnsClient.DEFAULT_IP_VERSION_SETTING.m) {
                    Collections.shuffle(ipv6Addresses, random);
                }
                ArrayList<InetAddress> tmp = new ArrayList<>(addrCount);
                switch (AbstractDnsClient.DEFAULT_IP_VERSION_SETTING.ordinal()) {
                    case 0: {
                        tmp.addAll(ipv4Addresses);
                        break;
                    }
                    case 1: {
                        tmp.addAll(ipv6Addresses);
                        break;
                    }
                    case 2: {
                        tmp.addAll(ipv4Addresses);
                        tmp.addAll(ipv6Addresses);
                        break;
                    }
                    case 3: {
                        tmp.addAll(ipv6Addresses);
                        tmp.addAll(ipv4Addresses);
                        break;
                    }
                }
                shuffledList = Collections.unmodifiableList(tmp);
            }
            Iterator nsAddressIterator = shuffledList.iterator();
            while (nsAddressIterator.hasNext()) {
                InetAddress ip = (InetAddress) nsAddressIterator.next();
                try {
                    // The first address that yields a result ends the whole lookup, with this
                    // record's name as the zone for the next step.
                    return this.queryRecursively(state, query, ip, nsRecord.name);
                } catch (IOException e) {
                    // Loop errors abort the lookup rather than trying further addresses; other
                    // failures are logged, counted on the state and collected.
                    if (e instanceof DnsResolutionError.ResolutionLoopException) {
                        throw e;
                    }
                    AbstractDnsClient.LOGGER.log(Level.FINER, "Exception while recursing", e);
                    state.recordFailure();
                    ioExceptions.add(e);
                    // Once the record's last glue address has failed, the record is removed so the
                    // second pass does not look up its name; records that had no glue stay for
                    // that pass.
                    if (!nsAddressIterator.hasNext()) {
                        nsRecordIterator.remove();
                    }
                }
            }
        }
        // Second pass: nameservers without working glue are looked up by name, which sends further
        // queries through the same state.
        for (DnsTypes nsRecord : nsRecords) {
            DnsName challengeName;
            Question nsLookupQuestion = query.getQuestion();
            challengeName = ((ObservableWrapper) nsRecord.data).target;
            // Skips a nameserver whose own A or AAAA address is the question being resolved, since
            // looking it up would reissue that same question.
            if (nsLookupQuestion.name.equals(challengeName)
                && ((nsLookupQuestion.type == DnsTypes.RecordType.A)
                || (nsLookupQuestion.type == DnsTypes.RecordType.AAAA))
            )
                continue;
            ResolvedAddresses resolvedAddresses;
            try {
                resolvedAddresses = this.resolveNameserverAddresses(state, challengeName);
            } catch (IOException e) {
                state.recordFailure();
                ioExceptions.add(e);
                resolvedAddresses = null;
            }
            if (resolvedAddresses == null) continue;
            for (InetAddress inetAddress : resolvedAddresses.addresses) {
                try {
                    return this.queryRecursively(state, query, inetAddress, nsRecord.name);
                } catch (IOException e) {
                    state.recordFailure();
                    ioExceptions.add(e);
                }
            }
        }
        // Every path has failed, so the collected exceptions go to rethrowAll; if it returns,
        // NoGlueRecordsException reports the referral response and zone, e.g. when the referral
        // held no nameserver records to try.
        ExceptionUtils.rethrowAll(ioExceptions);
        throw new DnsResolutionError.NoGlueRecordsException(query, nsResponse, nsZone);
    }

    /**
     * Finds a nameserver's addresses by asking A and/or AAAA questions through resolveNameserver
     * with the caller's state, so these lookups count toward maxQueries and share loop detection.
     * The families asked depend on the l and m flags of ipVersionSetting.
     */
    public final ResolvedAddresses resolveNameserverAddresses(ResolutionState state, DnsName name) throws IOException {
        Random insecureRandom = this.insecureRandom;
        ArrayList<InetAddress> ipv4Addresses = new ArrayList<>(8);
        ArrayList<InetAddress> ipv6Addresses = new ArrayList<>(8);
        if (ipVersionSetting.l) {
            Question type = new Question(name, DnsTypes.RecordType.A);
            ValueWrapper response = this.resolveNameserver(state, this.getQueryFor(type));
            // A null result from resolveNameserver leaves this family empty instead of failing.
            DnsQuery responseMessage = response != null ? response.data : null;
            if (responseMessage != null) {
                for (DnsTypes answerRecord : responseMessage.answers) {
                    if (answerRecord.matches(type)) {
                        IpAddress inetAddress = (Ipv4Address) answerRecord.data;
                        try {
                            ipv4Addresses.add(InetAddress.getByAddress(name.text, inetAddress.getAddressBytes()));
                        } catch (UnknownHostException e) {
                            throw new RuntimeException(e);
                        }
                        continue;
                    }
                    // A CNAME for this name restarts the lookup at its target and returns that
                    // result, discarding addresses gathered so far and skipping the AAAA step;
                    // each hop sends queries, so maxQueries bounds a CNAME chain.
                    if (answerRecord.type != DnsTypes.RecordType.CNAME || !answerRecord.name.equals(name)) continue;
                    return this.resolveNameserverAddresses(state, ((CnameData) answerRecord.data).target);
                }
            }
        }
        if (ipVersionSetting.m) {
            Question type = new Question(name, DnsTypes.RecordType.AAAA);
            ValueWrapper response = this.resolveNameserver(state, this.getQueryFor(type));
            DnsQuery responseMessage = response != null ? response.data : null;
            if (responseMessage != null) {
                for (DnsTypes answerRecord : responseMessage.answers) {
                    if (answerRecord.matches(type)) {
                        IpAddress inetAddress = (Ipv6Address) answerRecord.data;
                        try {
                            ipv6Addresses.add(InetAddress.getByAddress(name.text, inetAddress.getAddressBytes()));
                        } catch (UnknownHostException e) {
                            throw new RuntimeException(e);
                        }
                        continue;
                    }
                    if (answerRecord.type != DnsTypes.RecordType.CNAME || !answerRecord.name.equals(name)) continue;
                    return this.resolveNameserverAddresses(state, ((CnameData) answerRecord.data).target);
                }
            }
        }
        // ResolvedAddresses orders both lists and may shuffle them in place.
        return new ResolvedAddresses(ipv4Addresses, ipv6Addresses, insecureRandom);
    }

    /**
     * Each top-level query starts a fresh ResolutionState, so loop tracking and the query count
     * reset per lookup while nested nameserver lookups reuse it.
     */
    @Override
    public ValueWrapper query(DnsQuery.Builder queryBuilder) throws IOException {
        Objects.requireNonNull(queryBuilder);
        DnsQuery q = new DnsQuery(queryBuilder);
        return this.resolveNameserver(new ResolutionState(this), q);
    }

    /**
     * Merges the two lists into one unmodifiable list ordered by DEFAULT_IP_VERSION_SETTING, using
     * the same counting, shuffling and ordering as the glue step in queryRecursively. The caller's
     * lists are shuffled in place when l or m is set. E.g. ordinal 3 with one IPv4 and two IPv6
     * addresses puts the two IPv6 addresses first; ordinal 1 drops the IPv4 address, leaving two.
     */
    public static final class ResolvedAddresses {
        public final List<InetAddress> addresses;

        public ResolvedAddresses(List<InetAddress> ipv4Addresses, List<InetAddress> ipv6Addresses, Random insecureRandom) {
            int addrCount = ZERO;

            switch (AbstractDnsClient.DEFAULT_IP_VERSION_SETTING.ordinal()) {
                case 0:
                    addrCount += ipv4Addresses.size();
                    break;
                case 1:
                    addrCount += ipv6Addresses.size();
                    break;
                default:
                    addrCount += ipv4Addresses.size();
                    addrCount += ipv6Addresses.size();
            }
            // With no addresses of the selected families, addresses is an empty list, so callers'
            // loops over it do nothing.
            if (addrCount == ZERO) {
                addresses = Collections.emptyList();
            } else {
                if (AbstractDnsClient.DEFAULT_IP_VERSION_SETTING.l) {
                    Collections.shuffle(ipv4Addresses, insecureRandom);
                }
                if (AbstractDnsClient.DEFAULT_IP_VERSION_SETTING.m) {
                    Collections.shuffle(ipv6Addresses, insecureRandom);
                }
                ArrayList<InetAddress> tmp = new ArrayList<>(addrCount);
                switch (AbstractDnsClient.DEFAULT_IP_VERSION_SETTING.ordinal()) {
                    case 0:
                        tmp.addAll(ipv4Addresses);
                        break;
                    case 1:
                        tmp.addAll(ipv6Addresses);
                        break;
                    case 2:
                        tmp.addAll(ipv4Addresses);
                        tmp.addAll(ipv6Addresses);
                        break;
                    case 3:
                        tmp.addAll(ipv6Addresses);
                        tmp.addAll(ipv4Addresses);
                        break;
                }
                addresses = Collections.unmodifiableList(tmp);
            }
        }
    }
}
